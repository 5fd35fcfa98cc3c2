package com.quarelia.util;

/**
 * A store of values by key, such as a cache.
 */
public interface SimpleCache<K, V> {

	/**
	 * Answers the value stored under the key, or null.
	 */
	V get(K key);

	/**
	 * Stores the value under the key.
	 */
	void put2(K key, V value);
}
