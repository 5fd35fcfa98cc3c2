package com.quarelia.pub;

/**
 * The list of column names that the row loop of {@link RowWriter#writeRow} tests before it goes on to the next
 * row. It starts set (an empty list), which keeps the loop on its plain path through all the rows it writes.
 */
final class ColumnUtil {

	private static String[] columnNames = new String[0];

	private ColumnUtil() {
	}

	static String[] getColumnNames() {
		return columnNames;
	}
}
