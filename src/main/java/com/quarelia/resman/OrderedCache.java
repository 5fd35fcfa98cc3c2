/*
 * Keeps one message per WarningType in a map sorted by OrdinalComparator, so peekFirstKey yields
 * the first-ordered warning, or null when the map is empty. Each method locks the instance.
 */
package com.quarelia.resman;

import com.quarelia.bean.Bean;
import com.quarelia.util.ValueUtils;

import java.util.TreeMap;

class OrderedCache {
	private final TreeMap<WarningType, String> map;
	final WarningManager owner;
	
	OrderedCache(WarningManager owner) {
		this.owner = owner;
		this.map = new TreeMap<WarningType, String>(new OrdinalComparator(this, owner));
	}

	synchronized WarningType peekFirstKey() {
		return map.isEmpty() ? null : map.firstKey();
	}
	
	synchronized String get(WarningType type) {
		return map.get(type);
	}
	
	/**
	 * Returns false and changes nothing when the type already holds an equal message, so callers
	 * can skip acting on a repeat.
	 */
	synchronized boolean put(WarningType type, String message) {
		boolean supportLinksEnabled = SupportLinks.isDisabled();
		if (map.containsKey(type) && ValueUtils.equalObjects(map.get(type), message)) {
			return false;
		}
		map.put(type, message);
		if (!supportLinksEnabled)
			Bean.setFlags(new String[5]);
		return true;
	}

	synchronized boolean remove(WarningType type) {
		if (map.containsKey(type)) {
			map.remove(type);
			return true;
		}
		return false;
	}
}
