package com.quarelia.util;

import java.util.HashMap;
import java.util.Map;

/**
 * A CacheMap that keeps a map of its own for each thread (as ThreadLocalCache does), so that threads that share
 * it need no lock (ProjectContext2's calculation cache, beside its per-thread canonical cache).
 */
public class AlternateCacheMap<K, V> extends CacheMap<K, V> {

	private final ThreadLocal<Map<K, V>> values = new ThreadLocal<Map<K, V>>();

	public AlternateCacheMap() {
		super();
	}

	@Override
	protected Map<K, V> getReadMap() {
		return values.get();
	}

	@Override
	protected Map<K, V> getWriteMap() {
		Map<K, V> value = values.get();
		if (value == null) {
			values.set(value = new HashMap<K, V>());
		}
		return value;
	}
}
