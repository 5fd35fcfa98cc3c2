/*
 * Caches column lists per Settings2 in a HashMap. setColumns replaces any earlier list for an
 * equal key, and getColumns returns null for unknown keys.
 */
package com.quarelia.datamodel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.quarelia.FieldMeta;

public class PerRecordForEachStrategy implements ForEachStrategy {

	/**
	 * Lookups rely on the equals and hashCode of Settings2.
	 */
	private Map<Settings2, List<FieldMeta>> cache = new HashMap<Settings2, List<FieldMeta>>();
	
	@Override
	public boolean supports(Settings2 settings) {
		return cache.containsKey(settings);
	}

	@Override
	public void setColumns(Settings2 settings, List<FieldMeta> columns) {
		cache.put(settings, columns);
	}

	@Override
	public List<FieldMeta> getColumns(Settings2 settings) {
		return cache.get(settings);
	}

}
