package com.quarelia;

import java.text.Format;

/**
 * The other formats of a column's values, beside the one it shows them in.
 */
public final class Formats {

	private Formats() {
	}

	/**
	 * The format that a column's values are also matched by, beside their own (the value lists of a field filter): the
	 * long form of a date column's date format; null for a column of other values.
	 */
	public static Format getSecondaryFormat(DataTable2 table, int column) {
		if (!table.isDateColumn(column)) {
			return null;
		}
		return table.getDateFormat(column).getLongFormat();
	}
}
