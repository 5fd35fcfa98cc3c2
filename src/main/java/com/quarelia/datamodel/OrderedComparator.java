package com.quarelia.datamodel;

import java.util.Comparator;
import java.util.List;

/**
 * Compares two rows by the values of the fields in turn (the first field that tells them apart decides), missing
 * values first; the whole order is reversed where descending (see {@link FieldOrderComparator}).
 */
class OrderedComparator implements Comparator<List> {
	private final List<FormattedColumn> fields;
	private final boolean descending;

	OrderedComparator(final List<FormattedColumn> fields, final boolean descending) {
		this.fields = fields;
		this.descending = descending;
	}

	@Override
	public int compare(final List row1, final List row2) {
		for (FormattedColumn field : fields) {
			int r = compareValues(row1.get(field.columnIndex), row2.get(field.columnIndex));
			if (r != 0)
				return descending ? -r : r;
		}
		return 0;
	}

	private static int compareValues(final Object value1, final Object value2) {
		if (value1 == value2)
			return 0;
		if (value1 == null)
			return -1;
		if (value2 == null)
			return 1;
		return ((Comparable) value1).compareTo(value2);
	}
}
