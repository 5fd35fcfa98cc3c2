/*
 * Hands out one SlidingWindowBuffer per project and provider id, keeping the id-to-buffer map in a
 * ProviderCacheEntries attachment on the project, with one shared INSTANCE serving callers.
 */
package com.quarelia.datamodel;

import com.quarelia.Project;

import java.util.concurrent.ConcurrentMap;

class ProviderCache {

	static final ProviderCache INSTANCE = new ProviderCache();

	SlidingWindowBuffer lookup(final Project project, final String providerId) {
		return getOrCreate(project, cacheFor(project), providerId);
	}

	private ConcurrentMap<String,SlidingWindowBuffer> cacheFor(final Project project) {
		ProviderCacheEntries state = project.getAttachment(ProviderCacheEntries.class);
		if (state == null) {
			state = new ProviderCacheEntries();
			// When attachIfAbsent returns an attachment another caller stored first, that one is
			// used, so callers on one project share a single map.
			ProviderCacheEntries existing = project.attachIfAbsent(state);
			state = (existing != null) ? existing : state;
		}
		return state.getEntries();
	}

	private SlidingWindowBuffer getOrCreate(final Project project, final ConcurrentMap<String,SlidingWindowBuffer> cacheEntries, final String providerId) {
		SlidingWindowBuffer cache = cacheEntries.get(providerId);
		if (cache == null) {
			cache = new SlidingWindowBuffer(project);
			// putIfAbsent keeps the first buffer stored for an id; a thread that loses the race
			// drops its own new buffer.
			SlidingWindowBuffer existing = cacheEntries.putIfAbsent(providerId, cache);
			cache = (existing != null) ? existing : cache;
		}
		return cache;
	}

}
