package com.quarelia.dm._legacy;

import java.util.Comparator;

/** Orders the rows of a RowEditPanel by their names, ignoring case. */
class NameEntryComparator implements Comparator<AxisResult<?>> {

	@Override
	public int compare(final AxisResult<?> row1, final AxisResult<?> row2) {
		return row1.getName().compareToIgnoreCase(row2.getName());
	}
}
