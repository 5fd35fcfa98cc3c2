/*
 * Keeps a titled set of settings values keyed by string, in the order they were first put, and
 * fills it from any map. A subclass supplies only the title. A bean array is shared by the class
 * as a whole through static accessors.
 */
package com.quarelia;

import com.quarelia.bean.Bean;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A titled set of named settings values, filled from a map.
 */
public abstract class TitledSettings {

	/**
	 * LinkedHashMap makes getKeys iterate in first-insertion order; putting an existing key again
	 * keeps its place.
	 */
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	/**
	 * Static, so a single array is shared by every instance and subclass.
	 */
	private static Bean[] beans;

	public abstract String getTitle();

	/**
	 * The map's live key view, so later putAll calls show through it.
	 */
	public Set<String> getKeys() {
		return this.values.keySet();
	}

	public Object getValue(final String key) {
		return this.values.get(key);
	}

	/**
	 * Keys are turned into strings, so 1 and "1" land on the same entry and the later value wins;
	 * a null key becomes "null".
	 */
	public void putAll(final Map map) {
		for (final Object entry : map.entrySet()) {
			final Map.Entry e = (Map.Entry) entry;
			this.values.put(String.valueOf(e.getKey()), e.getValue());
		}
	}

	public static void setBeans(final Bean[] beans) {
		TitledSettings.beans = beans;
	}

	public static Bean[] getBeans() {
		return TitledSettings.beans;
	}
}
