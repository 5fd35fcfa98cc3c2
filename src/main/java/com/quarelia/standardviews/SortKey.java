package com.quarelia.standardviews;

/**
 * A sort key of a view as {@link ColumnSortState} lists it: the model column, its label and its priority
 * (from 1; -1 where the column is not sorted on).
 */
class SortKey {

	final int columnIndex;

	final String label;

	final int priority;

	/** The sort rule keeps only each column's priority, so every key sorts ascending. */
	final boolean ascending = true;

	SortKey(final int columnIndex, final String label, final int priority) {
		this.columnIndex = columnIndex;
		this.label = label;
		this.priority = priority;
	}
}
