package com.quarelia.datamodel;

import java.util.Comparator;
import java.util.List;

/**
 * Compares two rows by the value of one field, as one {@link SortCriteria} orders it: missing
 * values first, text without regard to case unless the criterion asks for it, and the order
 * reversed for a descending criterion.
 */
class CriterionComparator implements Comparator<List> {

	private final SortCriteria criterion;
	private final FormattedColumn column;

	CriterionComparator(final SortCriteria criterion, final FormattedColumn column) {
		this.criterion = criterion;
		this.column = column;
	}

	@Override
	public int compare(final List row1, final List row2) {
		int r = compareValues(row1.get(column.columnIndex), row2.get(column.columnIndex));
		return criterion.ascending ? r : -r;
	}

	private int compareValues(final Object value1, final Object value2) {
		if (value1 == value2)
			return 0;
		if (value1 == null)
			return -1;
		if (value2 == null)
			return 1;
		if (!criterion.caseSensitive && value1 instanceof String && value2 instanceof String)
			return String.CASE_INSENSITIVE_ORDER.compare((String) value1, (String) value2);
		return ((Comparable) value1).compareTo(value2);
	}

}
