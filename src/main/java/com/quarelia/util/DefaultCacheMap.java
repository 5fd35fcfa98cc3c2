package com.quarelia.util;

/**
 * The default kind of CacheMap: one map for all threads.
 */
public class DefaultCacheMap<K, V> extends CacheMap<K, V> {

	public DefaultCacheMap() {
		super();
	}
}
