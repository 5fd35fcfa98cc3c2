package com.quarelia;

import java.util.Iterator;

/**
 * The iterator of a {@link KeySetView}: the keys of its map, through the map's key iterator, which fails
 * fast on a change made to the map past it.
 */
class ThreadCheck implements Iterator<Object> {

	final KeySetView view;
	private final Iterator keys;

	ThreadCheck(KeySetView view) {
		this.view = view;
		this.keys = view.map.keyIterator();
	}

	@Override
	public boolean hasNext() {
		return keys.hasNext();
	}

	@Override
	public Object next() {
		return keys.next();
	}

	@Override
	public void remove() {
		keys.remove();
	}
}
