package com.quarelia;

/**
 * Finds the rows of a table whose cell of one field shows a given value (FeedValuesTask: the rows of the source whose
 * join field holds the value of a record). Cells are compared as the table writes them ({@link DataTable2#formatCell(int, int)}).
 */
class ValueMatcher {

	private final String fieldName;
	private final String value;

	ValueMatcher(String fieldName, String value) {
		this.fieldName = fieldName;
		this.value = value;
	}

	/** The rows of the table whose cell of the field shows the value, in their order; none where the table has no such field. */
	int[] resolve(DataTable2 table) {
		final int column = table.indexOfField(fieldName);
		if (column < 0) {
			return new int[0];
		}
		final int rowCount = table.getRowCount();
		int[] rows = new int[rowCount];
		int count = 0;
		for (int row = 0; row < rowCount; row++) {
			if (value == null ? table.isNull(column, row) : value.equals(table.formatCell(column, row))) {
				rows[count++] = row;
			}
		}
		return java.util.Arrays.copyOf(rows, count);
	}
}
