package com.quarelia.datamodel;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Reads the pages of a {@link SafeIterable} one after the other, from its root on, until a read
 * returns no rows. On the zero grid all rows are one page, so only that page is given.
 */
final class TableEntryIterator implements Iterator<TableEntry> {

	private final SafeIterable<?> source;

	private TableEntry next;

	TableEntryIterator(SafeIterable<?> source, DataTable first) {
		this.source = source;
		this.next = new TableEntry(source.getRoot(), first);
	}

	@Override
	public boolean hasNext() {
		return next != null;
	}

	@Override
	public TableEntry next() {
		if (next == null) {
			throw new NoSuchElementException();
		}
		final TableEntry current = next;
		if (current.source.grid.isZero()) {
			next = null;
		} else {
			final Position2 following = current.source.next();
			final DataTable table = source.evaluateChecked(following);
			next = table == null ? null : new TableEntry(following, table);
		}
		return current;
	}
}
