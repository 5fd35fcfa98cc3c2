package com.quarelia.datamodel;

import com.quarelia.RowSet;
import com.quarelia.RowSetView;
import com.quarelia.util.Span;

import java.util.Iterator;
import java.util.List;

/**
 * The given rows as a row set, over the source row set that they were made from: the rows that a handler of
 * {@link HandlerRegistry} keeps, orders or groups, under the source's field names or names of their own.
 */
class RowListView extends RowSetView {

	private final List<List<Object>> rows;

	private final List<String> names;

	RowListView(final RowSet source, final List<List<Object>> rows, final List<String> names) {
		super(source, Span.of(0, rows.size()));
		this.rows = rows;
		this.names = names;
	}

	/** The rows, under the field names of the source. */
	static RowListView of(final RowSet source, final List<List<Object>> rows) {
		return new RowListView(source, rows, null);
	}

	@Override
	public Iterator<List<Object>> iterator() {
		return rows.iterator();
	}

	@Override
	public int rowCount() {
		return rows.size();
	}

	@Override
	public List<String> getNames() {
		return names != null ? names : super.getNames();
	}
}
