package com.quarelia.datamodel;

import java.util.Iterator;

class EntryIterable implements Iterable<EntryPair> {
	final SafeIterable source;

	EntryIterable(SafeIterable source) {
		this.source = source;
	}

	@Override
	public Iterator<EntryPair> iterator() {
		return source.openIterator();
	}
}
