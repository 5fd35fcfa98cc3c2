/*
 * Adapts a SafeIterable for for-each loops by wrapping the result of each openIterator call as
 * Position2 items.
 */
package com.quarelia.datamodel;

import java.util.Iterator;

class ItemIterable implements Iterable<Position2> {
	final SafeIterable src;

	ItemIterable(SafeIterable src) {
		this.src = src;
	}

	@Override
	public Iterator<Position2> iterator() {
		return new WrappingIterator(src.openIterator());
	}
}
