package com.quarelia.util;

/**
 * The state of a cache entry: empty, its value in production, the value held in memory, or its production failed.
 */
public enum CacheState {
	EMPTY,
	IN_PRODUCTION,
	CACHED_IN_MEMORY,
	PRODUCTION_ERROR
}
