/*
 * Keeps one index handler per ArrayKey descriptor for a single DataTable2 source, building it on
 * first request and reusing it while its AccessChecks wrapper still returns it. Every method but
 * the constructor locks the instance; release detaches the source and clears all wrappers and the
 * map.
 */
package com.quarelia;

import java.util.HashMap;
import java.util.Map;

public class IndexCache {

	private DataTable2 currentSource;

	private final Map<ArrayKey, AccessChecks> cache = new HashMap<>();

	public IndexCache(DataTable2 src) {
		currentSource = src;
	}

	public synchronized boolean matchesSource(DataTable2 source) {
		return this.currentSource == source;
	}

	public synchronized BaseIndex resolve(ArrayKey descriptor) {
		assert (currentSource != null);

		final AccessChecks existingEntry = cache.get(descriptor);
		if (existingEntry != null) {
			final BaseIndex handler = existingEntry.get();
			if (handler != null) return handler;
			// An emptied wrapper is cleared here and then overwritten by the fresh entry put
			// below.
			existingEntry.clear();
		}

		final BaseIndex freshHandler = descriptor.createHandler(currentSource);

		final AccessChecks wrapperEntry = new AccessChecks(this, freshHandler);

		cache.put(descriptor, wrapperEntry);
		return freshHandler;
	}

	private synchronized void evict(ArrayKey descriptor) {
		cache.remove(descriptor);
	}

	public synchronized void release() {
		currentSource = null;
		cache.values().forEach(entry -> {
			entry.entries.clear();
			entry.clear();
		});
		cache.clear();
	}
}
