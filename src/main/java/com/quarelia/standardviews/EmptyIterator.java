package com.quarelia.standardviews;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An iterator over nothing (CompositeNode.childIterator when there are no children).
 */
class EmptyIterator implements Iterator {

	@Override
	public boolean hasNext() {
		return false;
	}

	@Override
	public Object next() {
		throw new NoSuchElementException();
	}

	@Override
	public void remove() {
		throw new IllegalStateException();
	}
}
