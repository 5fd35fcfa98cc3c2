package com.quarelia.datamodel;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * The caches of a project's providers, by provider id: what {@link ProviderCache} attaches to each open project.
 */
final class ProviderCacheEntries {

	private final ConcurrentMap<String, SlidingWindowBuffer> entries = new ConcurrentHashMap<String, SlidingWindowBuffer>();

	ConcurrentMap<String, SlidingWindowBuffer> getEntries() {
		return entries;
	}
}
