package com.quarelia.pub;

import com.quarelia.DataTable2;

/**
 * The text of a panel's status line: the name of the panel's document with the number of its rows and fields.
 */
public class StatusFormatter {

	private StatusFormatter() {
	}

	/** The status text of the document; "" when the panel holds none. */
	public static String format(DataTable2 document) {
		if (document == null) {
			return "";
		}
		String title = document.getTitle();
		String counts = document.getRowCount() + " rows, " + document.getFieldCount() + " fields";
		return (title == null || title.isEmpty()) ? counts : title + " - " + counts;
	}
}
