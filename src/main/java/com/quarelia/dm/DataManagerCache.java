package com.quarelia.dm;

/**
 * The shared state table that the data manager's option beans consult while they hash.
 */
public class DataManagerCache {

	private static int[] cache;

	public static void setCache(int[] cache) {
		DataManagerCache.cache = cache;
	}

	public static int[] getCache() {
		return cache;
	}

	private DataManagerCache() {
	}
}
