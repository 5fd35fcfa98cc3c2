/*
 * Wraps a SafeIterable as an Iterable of TableEntry, so for-each loops get their iterator from the
 * source on every call.
 */
package com.quarelia.datamodel;

import java.util.Iterator;

class EntryIterable implements Iterable<TableEntry> {
	final SafeIterable source;

	EntryIterable(SafeIterable source) {
		this.source = source;
	}

	@Override
	public Iterator<TableEntry> iterator() {
		return source.openIterator();
	}
}
