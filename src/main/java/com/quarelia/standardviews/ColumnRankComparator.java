package com.quarelia.standardviews;

import com.quarelia.DataTable2;

import java.util.Comparator;

/**
 * Orders column names from the lowest rank to the highest: a name that the table no longer holds first, then the
 * columns from the last in the table to the first. The tile view drops the columns it has no room for in this order.
 */
class ColumnRankComparator implements Comparator<Object> {

	final DataTable2 table;

	ColumnRankComparator(DataTable2 table) {
		this.table = table;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return Integer.compare(rank(o1), rank(o2));
	}

	private int rank(Object name) {
		final int index = table.getColumnIndex((String) name);
		return index < 0 ? Integer.MIN_VALUE : -index;
	}
}
