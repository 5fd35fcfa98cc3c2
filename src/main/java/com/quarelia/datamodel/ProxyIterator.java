/*
 * Iterates a HashIndex through EntryIterator, but returns each entry's value instead of the entry.
 */
package com.quarelia.datamodel;

import java.util.Iterator;

final class ProxyIterator extends EntryIterator implements Iterator {
	final HashIndex owner;

	ProxyIterator(final HashIndex owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	public Object next() {
		return super.nextEntry().getValue();
	}
}
