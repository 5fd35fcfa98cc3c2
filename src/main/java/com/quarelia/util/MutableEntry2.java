/*
 * Mutable Map.Entry that stands alone, with equality and hashing that follow the Map.Entry
 * contract so it can equal entries from any map.
 */
package com.quarelia.util;

import java.util.Map;

class MutableEntry2 implements Map.Entry {

	Object key;
	Object value;

	public MutableEntry2(Object key, Object value) {
		this.key = key;
		this.value = value;
	}

	/**
	 * Reads the key and value once; later setValue calls on the source entry are not reflected
	 * here.
	 */
	public MutableEntry2(Map.Entry entry) {
		this.key = entry.getKey();
		this.value = entry.getValue();
	}

	public Object getKey() {
		return key;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Returns the previous value, as Map.Entry.setValue requires; there is no setter for the key.
	 */
	public Object setValue(Object nv) {
		Object ov = value;
		value = nv;
		return ov;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof Map.Entry)) return (false);
		Map.Entry other = (Map.Entry) obj;
		return (equals(key,other.getKey()) && equals(value,other.getValue()));
	}

	/**
	 * Null-safe match: two nulls are equal, and null never equals a non-null.
	 */
	private static boolean equals(Object key2, Object key3) {
		return (key2 == null) ? (key3 == null) : key2.equals(key3);
	}

	/**
	 * Null parts hash as 0, so key "a" with a null value hashes to "a".hashCode() ^ 0.
	 */
	public int hashCode() {
		int keyHash = (key == null) ? 0 : key.hashCode();
		int valueHash = (value == null) ? 0 : value.hashCode();
		return (keyHash ^ valueHash);
	}

	public String toString() {
		return (key + "=" + value);
	}
}
