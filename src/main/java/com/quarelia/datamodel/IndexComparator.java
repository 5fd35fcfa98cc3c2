/*
 * Orders formatted columns by ascending column index. The stored record source plays no part in
 * the comparison.
 */
package com.quarelia.datamodel;

import java.util.Comparator;

class IndexComparator implements Comparator<FormattedColumn> {

	final ColumnRecordSource ColumnRecordSource;
	
	IndexComparator(ColumnRecordSource ColumnRecordSource) {
		this.ColumnRecordSource = ColumnRecordSource;
	}

	@Override
	public int compare(FormattedColumn o1, FormattedColumn o2) {
		return Integer.compare(o1.columnIndex,o2.columnIndex);
	}
	
}
