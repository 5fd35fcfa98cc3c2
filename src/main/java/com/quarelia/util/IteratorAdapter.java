/*
 * Presents a plain Iterator as a ThrowingIterator by passing hasNext and next straight to it.
 */
package com.quarelia.util;

import java.util.Iterator;

class IteratorAdapter implements ThrowingIterator {
	IteratorAdapter(Iterator iterator) {
		this.iterator = iterator;
	}

	final Iterator iterator;

	@Override
	public boolean hasNext() {
		return iterator.hasNext();
	}

	@Override
	public Object next() {
		return iterator.next();
	}
}
