/*
 * Cache of Attribute2 values keyed by SplitPath; store files each attribute under itself as key,
 * but empties the cache when the memory reserve cannot be allocated or has been released.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.util.Cache3;
import com.quarelia.util.MemoryReserve;

class ValueCache {
	private final Cache3<SplitPath, Attribute2> cache= new Cache3<>();

	Attribute2 lookup(SplitPath splitPath) {
		return cache.get(splitPath);
	}

	void store(Attribute2 attribute2) {
		if (!MemoryReserve.allocateReserve()) {
			cache.clear();
			return;
		}
		cache.put(attribute2, attribute2);

		if (MemoryReserve.isReserveReleased()) {
			cache.clear();
		}
	}
}
