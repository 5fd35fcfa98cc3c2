package com.quarelia.datamodel;

import java.util.Comparator;

/**
 * Orders the output columns of a {@link TabularWriter} by the position of their input field, so that
 * the output keeps the input's field order. A column without an input field (the record count) comes first;
 * columns of the same field keep their order (the sort is stable).
 */
class ColumnOrderComparator implements Comparator<ColumnSpec> {

	private final TabularWriter writer;

	ColumnOrderComparator(TabularWriter writer) {
		this.writer = writer;
	}

	@Override
	public int compare(ColumnSpec a, ColumnSpec b) {
		return Integer.compare(indexOf(a), indexOf(b));
	}

	private static int indexOf(ColumnSpec spec) {
		return spec.field == null ? -1 : spec.field.columnIndex;
	}
}
