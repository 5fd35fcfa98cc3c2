/*
 * Map that can keep access order (the strict flag is LinkedHashMap's access-order argument) and
 * drops its eldest entry whenever an insertion takes it above DataView.MAX_SOFT_IMAGES.
 */
package com.quarelia.util;

import java.util.LinkedHashMap;
import java.util.Map;

class LruCache extends LinkedHashMap {
	final ImageCache2 owner;


	LruCache(ImageCache2 owner, int capacity, float growth, boolean strict) {
		super(capacity, growth, strict);
		this.owner = owner;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry entry) {
		return this.size() > DataView.MAX_SOFT_IMAGES;
	}

}
