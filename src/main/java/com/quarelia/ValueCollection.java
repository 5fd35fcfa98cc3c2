/*
 * Presents the values of a HashKeys map as a collection: iteration, size, membership and clear all
 * go straight to the map, and no state is kept apart from that reference.
 */
package com.quarelia;

import java.util.AbstractCollection;
import java.util.Iterator;

class ValueCollection extends AbstractCollection {
	final HashKeys map;

	ValueCollection(HashKeys map) {
		this.map = map;
	}

	public Iterator iterator() {
		return map.valueIterator();
	}

	public int size() {
		return map.size;
	}

	public boolean contains(Object v) {
		return map.containsValue(v);
	}

	public void clear() {
		map.clear();
	}

}
