package com.quarelia.ent.omniserver.security;

import com.quarelia.bean.Bean;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Counts, by key, the requests and tasks whose scope holds the key; each thread keeps the guard of the scope that
 * is open on it (see {@link RefCountGuard}).
 */
final class RefCounter {

	/** How many open scopes hold each key; a key leaves the map when its count drops to zero. */
	final ConcurrentHashMap<String, Integer> counts = new ConcurrentHashMap<>();

	/** The guard of the scope that is open on the current thread. */
	final ThreadLocal<RefCountGuard> pending = new ThreadLocal<>();

	private static Bean[] activeBeans;

	public static Bean[] getActiveBeans() {
		return activeBeans;
	}

	public static void setActiveBeans(Bean[] activeBeans) {
		RefCounter.activeBeans = activeBeans;
	}
}
