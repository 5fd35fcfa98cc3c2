package com.quarelia.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache of values by key that keeps the entries used last: once it holds more than its capacity, the entry used
 * longest ago is dropped. Its default capacity is that of the image cache (DataView.MAX_SOFT_IMAGES).
 */
public class LruCache2<K, V> {

	private final Map<K, V> entries;

	public LruCache2() {
		this.entries = new LinkedHashMap<K, V>(16, 0.75f, true) {
			@Override
			protected boolean removeEldestEntry(final Map.Entry<K, V> eldest) {
				return size() > DataView.MAX_SOFT_IMAGES;
			}
		};
	}

	/** The value under the key, or null where there is none (it counts as a use). */
	public synchronized V lookup(final K key) {
		return entries.get(key);
	}

	/** Stores the value under the key. */
	public synchronized void put(final K key, final V value) {
		entries.put(key, value);
	}
}
