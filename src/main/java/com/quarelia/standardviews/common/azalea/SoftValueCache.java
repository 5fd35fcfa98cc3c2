/*
 * Caches values by Attribute2 key in a map held through a soft reference, so the whole map can be
 * reclaimed under memory pressure. A null result means either no entry or a reclaimed map.
 */
package com.quarelia.standardviews.common.azalea;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

class SoftValueCache {

	Object get(final Attribute2 key) {
		if (cache==null) {
			return null;
		} else {
			final Map<Attribute2,Object> map = cache.get();
			if (map==null) {
				// The cleared reference is dropped so that the next put starts a fresh map.
				cache = null;
				return null;
			} else {
				return map.get(key);
			}
		}
	}

	void put(final Attribute2 key, final Object value) {
		Map<Attribute2,Object> map = null;
		if (cache != null) {
			map = cache.get();
		}
		// Covers both the first put and a put after the map was reclaimed. Entries from before
		// reclamation are gone.
		if (map==null) {
			map = new HashMap<Attribute2, Object>();
			cache = new SoftReference<Map<Attribute2,Object>>(map);
		}
		map.put(key,value);
	}

	private SoftReference<Map<Attribute2,Object>> cache = null;

}
