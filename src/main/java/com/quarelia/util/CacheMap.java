package com.quarelia.util;

import java.util.HashMap;
import java.util.Map;

/**
 * A cache of values by key, held in one plain hash map. Not synchronized: callers that share it between threads
 * lock around it (CalculationCache.createSynchronized) or use a kind that keeps a map per thread (AlternateCacheMap).
 */
public class CacheMap<K, V> extends MapBackedStore<K, V> {

	private final Map<K, V> values = new HashMap<K, V>();

	public CacheMap() {
		super();
	}

	@Override
	protected Map<K, V> getReadMap() {
		return values;
	}

	@Override
	protected Map<K, V> getWriteMap() {
		return values;
	}

	/** Stores the value under the key: the same as put2. */
	public void put(final K key, final V value) {
		put2(key, value);
	}
}
