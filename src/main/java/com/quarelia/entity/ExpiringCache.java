package com.quarelia.entity;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.concurrent.TimeUnit;

/**
 * A cache whose entries are dropped a fixed number of seconds after they were put (UploadActionResolver keeps one
 * for a day).
 */
public class ExpiringCache {

	private final Cache<Object, Object> entries;

	public ExpiringCache(long expirySeconds) {
		this.entries = CacheBuilder.newBuilder().expireAfterWrite(expirySeconds, TimeUnit.SECONDS).build();
	}

	/** The entry put under the key, or null where there is none or it has expired. */
	public Object get(Object key) {
		return entries.getIfPresent(key);
	}

	/** Puts the entry under the key; it is dropped once its time has passed. */
	public void put(Object key, Object value) {
		entries.put(key, value);
	}
}
