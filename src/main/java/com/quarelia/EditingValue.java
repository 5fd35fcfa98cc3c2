package com.quarelia;

import com.quarelia.util.TextUtil;

/**
 * The value that an edit mode puts in a cell of a view: a variable that stands for the entered cells of a whole row,
 * or a filter group that gives the cell its value. The views show it as a link: its text, and the value that the
 * link leads to.
 */
public class EditingValue {

	/** The value of a cell that the edit mode leaves empty: the views show their watermark there. */
	public static final EditingValue NO_VALUE = new EditingValue(null, null);

	/** The text that the cell shows: the name of the variable or of the filter group. */
	public final String displayText;

	/** The value that the link of the cell leads to, or null where there is none. */
	public final String value;

	private EditingValue(String displayText, String value) {
		this.displayText = displayText;
		this.value = value;
	}

	/**
	 * The value of the cell of the table that a filter group gives: the group's name, linked to its first value
	 * for the column.
	 */
	public static EditingValue create(DataTable2 table, int row, int column, FilterGroup2 group) {
		return new EditingValue(group.getName(), firstValue(table, column, group));
	}

	/**
	 * The value of a cell of a row whose entered cells a variable stands for: the variable's name, linked to the
	 * text of the document's cell of that variable in the row.
	 */
	public static EditingValue forRow(DataTable2 document, String variable, int row) {
		final int column = document.getColumnIndex(variable);
		final String text = column < 0 || row < 0 ? null : document.getString(column, row);
		return new EditingValue(variable, text);
	}

	/**
	 * The value of a cell that a filter group gives for a variable: the group's name, linked to its first value for
	 * the variable's column of the document.
	 */
	public static EditingValue forGroup(DataTable2 document, String variable, int row, FilterGroup2 group) {
		return new EditingValue(group.getName(), firstValue(document, document.getColumnIndex(variable), group));
	}

	private static String firstValue(DataTable2 table, int column, FilterGroup2 group) {
		if (column < 0) {
			return null;
		}
		final String[] values = group.resolveStrings(table, column);
		return values.length == 0 ? null : values[0];
	}

	/** The HTML of the value: a link to its value that shows its text, or only the text where there is no value. */
	public String render() {
		final String text = TextUtil.escapeHtml(displayText == null ? "" : displayText);
		if (value == null) {
			return text;
		}
		return "<a href=\"" + TextUtil.escapeHtml(value) + "\">" + text + "</a>";
	}
}
