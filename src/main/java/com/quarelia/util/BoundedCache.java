package com.quarelia.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that holds at most a given number of entries: past the bound it drops the entry that was used longest ago
 * (the view's cell component cache keeps its components in one).
 */
public class BoundedCache<K, V> extends LinkedHashMap<K, V> {

	private static final long serialVersionUID = 1L;

	private final int maxEntries;

	public BoundedCache(int maxEntries) {
		super(16, 0.75f, true);
		this.maxEntries = maxEntries;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
		return size() > maxEntries;
	}
}
