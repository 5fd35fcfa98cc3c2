package com.quarelia.util;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A cache of values by key whose values the garbage collector may clear when memory runs short.
 */
public class Cache3<K, V> implements Cache<K, V> {

	private final Map<K, SoftReference<V>> entries = new ConcurrentHashMap<K, SoftReference<V>>();

	/**
	 * Answers the value cached under the key, or null where none is, or it was cleared.
	 */
	public V get(final K key) {
		final SoftReference<V> ref = entries.get(key);
		if (ref == null) {
			return null;
		}
		final V value = ref.get();
		if (value == null) {
			entries.remove(key, ref);
		}
		return value;
	}

	public void put(final K key, final V value) {
		if (value == null) {
			entries.remove(key);
		} else {
			entries.put(key, new SoftReference<V>(value));
		}
	}

	public void clear() {
		entries.clear();
	}
}
