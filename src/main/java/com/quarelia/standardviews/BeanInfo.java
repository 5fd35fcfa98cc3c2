package com.quarelia.standardviews;

/**
 * The column and sort state of a view taken by {@link ColumnSortState#snapshot()}: the column names, the sort
 * keys first, and for each whether it is sorted on (a sort key) or shown (a column).
 */
class BeanInfo {

	final ColumnSortState owner;

	String[] names;

	boolean[] flags;

	BeanInfo(final ColumnSortState owner) {
		this.owner = owner;
	}
}
