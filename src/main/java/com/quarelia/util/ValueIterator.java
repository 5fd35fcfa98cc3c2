/*
 * Yields the values of the owner ValueView's map by stepping through its entry set, and remove
 * deletes the current entry from that map through the same entry iterator.
 */
package com.quarelia.util;

import java.util.Iterator;
import java.util.Map;

class ValueIterator implements Iterator {
	ValueIterator(ValueView owner) {
		this.owner = owner;
		entryIterator = this.owner.map.entrySet().iterator();
	}

	private Iterator entryIterator;
	final ValueView owner;

	@Override
	public boolean hasNext() {
		return entryIterator.hasNext();
	}

	@Override
	public Object next() {
		Map.Entry that = (Map.Entry)entryIterator.next();
		return that.getValue();
	}

	@Override
	public void remove() {
		entryIterator.remove();
	}
}
