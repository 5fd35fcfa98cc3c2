package com.quarelia.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The iterator of a {@link MultiMap} key that has no values: it yields nothing.
 */
final class AbstractDataset implements Iterator {

	final MultiMap owner;

	AbstractDataset(final MultiMap owner) {
		this.owner = owner;
	}

	@Override
	public boolean hasNext() {
		return false;
	}

	@Override
	public Object next() {
		throw new NoSuchElementException();
	}
}
