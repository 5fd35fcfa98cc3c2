package com.quarelia;

import java.util.LinkedHashMap;

/**
 * The named values of a request, in the order in which they were put.
 */
public class PropertyMap extends LinkedHashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	public PropertyMap() {
		super();
	}

	/** The value under the key as text, or null. */
	public String getString(String key) {
		Object value = get(key);
		return value == null ? null : value.toString();
	}
}
