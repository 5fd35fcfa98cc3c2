package com.quarelia;

/** The names under which a table's records show in lists and menus. */
public final class ItemLabels {

	private ItemLabels() {
	}

	/**
	 * The display name of a record: the text of its cell in the table's first (label) column, as
	 * {@link DataTable2#formatRow(int, int, boolean)} writes it; its row number where that cell is empty.
	 */
	public static String describe(DataTable2 table, int index) {
		final String label = table.getColumnCount() > 0 ? table.formatRow(0, index, true) : null;
		return label != null && !label.isEmpty() ? label : String.valueOf(index + 1);
	}
}
