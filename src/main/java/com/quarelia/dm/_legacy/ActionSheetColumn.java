package com.quarelia.dm._legacy;

import com.quarelia.DataTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The columns of an action sheet: a table whose rows each name one action to publish, with the settings of its run.
 * A column is found by its header, which is the constant's name without its "COL_" prefix, words parted by spaces or
 * underscores, in any case (COL_COLUMN_INCLUSIONS: "Column Inclusions"). A sheet may leave out any column.
 */
public enum ActionSheetColumn {

	/** The kind of the action: the name of its publisher. */
	COL_ACTION,
	/** The filter of the records that the action publishes: conditions "field = value", parted by semicolons. */
	COL_FILTER,
	/** The fields that the action publishes (the others are left out), parted by commas, semicolons or lines. */
	COL_COLUMN_INCLUSIONS,
	/** The fields that the action leaves out. */
	COL_COLUMN_EXCLUSIONS,
	/** Whether the fields without any value are left out. */
	COL_DELETE_EMPTY_FIELDS,
	/** Whether the records without any value are left out. */
	COL_DELETE_EMPTY_ROWS,
	/** The recipients of a mail action. */
	COL_EMAIL_TO,
	/** The subject of a mail action. */
	COL_EMAIL_SUBJECT,
	/** The text of a mail action. */
	COL_EMAIL_MESSAGE;

	private String key() {
		return name().substring("COL_".length()).replace('_', ' ').toLowerCase(Locale.ROOT);
	}

	/** The index of the column in the sheet, or -1 where the sheet has none. */
	public int findIndex(final DataTable sheet) {
		for (int i = 0; i < sheet.getColumnCount(); i++) {
			final String header = sheet.getColumnName(i);
			if (header != null && header.trim().replace('_', ' ').replaceAll("\\s+", " ").toLowerCase(Locale.ROOT).equals(key())) {
				return i;
			}
		}
		return -1;
	}

	/** The text of the column in the row, trimmed; null where the sheet has no such column or the cell is empty. */
	public String readText(final DataTable sheet, final int row) {
		final int column = findIndex(sheet);
		if (column < 0) {
			return null;
		}
		final Object value = sheet.getValue(column, row);
		if (value == null) {
			return null;
		}
		final String text = value.toString().trim();
		return text.isEmpty() ? null : text;
	}

	/**
	 * The values that the column lists in the row (parted by commas, semicolons or lines), each trimmed; none where
	 * the cell is empty, which fails where a value is required.
	 */
	public List<String> readList(final DataTable sheet, final int row, final boolean required) {
		final List<String> values = new ArrayList<>();
		final String text = readText(sheet, row);
		if (text != null) {
			for (final String part : text.split("[,;\\r\\n]+")) {
				if (!part.trim().isEmpty()) {
					values.add(part.trim());
				}
			}
		}
		if (required && values.isEmpty()) {
			throw new IllegalArgumentException(name());
		}
		return values;
	}

	/** Whether the column holds a yes in the row ("true", "yes", "y", "x" or "1"); no where it is empty. */
	public boolean readBoolean(final DataTable sheet, final int row) {
		final Object value = findIndex(sheet) < 0 ? null : sheet.getValue(findIndex(sheet), row);
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		if (value instanceof Number) {
			return ((Number) value).doubleValue() != 0;
		}
		final String text = readText(sheet, row);
		if (text == null) {
			return false;
		}
		final String t = text.toLowerCase(Locale.ROOT);
		return t.equals("true") || t.equals("yes") || t.equals("y") || t.equals("x") || t.equals("1");
	}
}
