package com.quarelia.pub;

import com.quarelia.DataTable;

import java.awt.Component;

/**
 * Moves a table to a value of one of its columns (a value list's details): the first row whose cell in the column reads
 * the value becomes the table's current row.
 */
public final class SelectionNavigator {

	private SelectionNavigator() {
	}

	/** Makes the first row whose cell in the column reads the value the current one; returns that row, or -1 where none does. */
	public static int apply(final Component source, final String value, final DataTable table, final int column) {
		if (table == null || column < 0) {
			return -1;
		}
		final int rows = table.getRowCount();
		for (int row = 0; row < rows; row++) {
			final String text = table.getCellText(column, row, false);
			if (value == null ? text == null : value.equals(text)) {
				table.setSelectedRow(row, true);
				return row;
			}
		}
		return -1;
	}
}
