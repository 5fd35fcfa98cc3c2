/*
 * Walks table entries and yields each entry's `target` table. `remove` is not overridden, so it
 * keeps `Iterator`'s default, which throws.
 */
package com.quarelia.datamodel;

import java.util.Iterator;

class TableLinkIterator implements Iterator<DataTable> {
	
	private final Iterator<TableEntry> delegate;
	
	TableLinkIterator(Iterator<TableEntry> delegate) {
		super();
		this.delegate = delegate;
	}

	@Override
	public boolean hasNext() {
		return delegate.hasNext();
	}

	@Override
	public DataTable next() {
		return delegate.next().target;
	}
	
}
