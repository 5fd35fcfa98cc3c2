package com.quarelia;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The distinct values of a field among the rows of a table (LookupColorFill colours a set of rows by the one value
 * that they share).
 */
public final class DistinctValues {

	private DistinctValues() {
	}

	/**
	 * The distinct values of the named field over the rows of the table, in the order in which they first come; a
	 * missing value counts as one of them. Empty where the table has no field of that name.
	 */
	public static List<Object> listOf(DataTable2 table, String fieldName) {
		final int column = table.indexOf(fieldName);
		final Set<Object> values = new LinkedHashSet<Object>();
		if (column >= 0) {
			for (int row = 0; row < table.getRowCount(); row++) {
				values.add(table.getValue(column, row));
			}
		}
		return new ArrayList<Object>(values);
	}
}
