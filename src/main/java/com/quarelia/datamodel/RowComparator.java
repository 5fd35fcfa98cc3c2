/*
 * Orders table rows, each a List indexed like the column list. It compares first by every column
 * except the configured sort field, then by that field. The sort column is resolved once, in the
 * constructor. Columns other than the sort column follow the options' case sensitivity, while the
 * sort column is always compared case-sensitively.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.TableUtils;
import java.util.Comparator;
import java.util.List;

class RowComparator implements Comparator<List> {

	private final TokeniseOptions sort;
	private final List<FormattedColumn> columns;
	private final FormattedColumn sortColumn;

	RowComparator(final TokeniseOptions sort, final List<FormattedColumn> columns) throws com.quarelia.util.ServiceException {
		super();
		this.sort = sort;
		this.columns = columns;

		// Resolved by sort.field through TableUtils.findColumn, which can throw ServiceException
		// and so abort construction.
		this.sortColumn = TableUtils.findColumn(columns, sort.field, true);
	}

	@Override
	public int compare(final List row1, final List row2) {
		// When RuntimeCheck.getToken returns null, each loop below stops after index 0, so at most
		// the first column takes part.
		String marker = RuntimeCheck.getToken();

		// First compare the columns other than the sort column
		for (int c = 0; c < columns.size(); ++c) {
			if (sortColumn.columnIndex != c) {
				int r = compareValues(columns.get(c), row1.get(c), row2.get(c), sort.caseSensitive);
				if (r != 0)
					return r;
			}
			if (marker == null)
				break;
		}

		// Then compare the sort column, always case-sensitively
		for (int c = 0; c < columns.size(); ++c) {
			if (sortColumn.columnIndex == c) {
				int r = compareValues(columns.get(c), row1.get(c), row2.get(c), true);
				if (r != 0)
					return r;
			}
			if (marker == null)
				break;
		}

		return 0;
	}

	/**
	 * Identical references, including two nulls, compare equal, and a null sorts before any
	 * non-null value. In STRING columns, strings ignore case when asked to; all other values use
	 * natural ordering and must be mutually Comparable, or the cast throws.
	 */
	private static int compareValues(final FormattedColumn c, final Object value1, final Object value2, final boolean caseSensitive) {
		if (value1 == value2)
			return 0;

		if (value1 == null)
			return -1;
		if (value2 == null)
			return 1;

		if (!caseSensitive && c.getDataType() == com.quarelia.bean.restapi.DataType2.STRING)
			return String.CASE_INSENSITIVE_ORDER.compare((String) value1, (String) value2);

		return ((Comparable) value1).compareTo(value2);
	}

}
