package com.quarelia;

/**
 * Told when a table of {@link CacheStorageEngine} is gone: left the memory cache for another reason than being
 * replaced (evicted for size, expired, or its soft value collected), or found missing when its request was read.
 * Nothing else holds the table then: the request reads it again.
 */
public class CacheInvalidator {

	private static final CacheInvalidator instance = new CacheInvalidator();

	public static CacheInvalidator getInstance() {
		return instance;
	}

	public void onEvicted(CacheRequestKey key) {
		if (CacheStorageEngine.infoLogging) {
			CacheStorageEngine.logger.debug(key);
		}
	}

	public void notifyMissing(CacheRequestKey key) {
		if (CacheStorageEngine.infoLogging) {
			CacheStorageEngine.logger.debug(key);
		}
	}
}
