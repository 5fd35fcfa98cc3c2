package com.quarelia;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import com.quarelia.util.FormatSettings;

/**
 * Builds a table of text from rows of text, as a loader reads them (SelectionBuilder): the first row added names the
 * columns, each later row gives the values of one row of the table; a row that is shorter than the first leaves its
 * last columns empty, one that is longer loses its extra values.
 */
public class RowParser {

	private final FormatSettings settings;
	private String[] names;
	private final List<List<String>> rows = new ArrayList<List<String>>();

	public RowParser(FormatSettings settings) {
		this.settings = settings;
	}

	/** Adds a row: the names of the columns where it is the first, else a row of values. */
	public void addRow(List<String> row) {
		if (names == null) {
			names = row.toArray(new String[row.size()]);
		} else {
			rows.add(new ArrayList<String>(row));
		}
	}

	/**
	 * The table of the rows added, read from {@code input} (the table's source) with the parser's settings. A table
	 * with no columns where no row was added. {@code owner} is the component that the loading runs for.
	 */
	public ChangeSet toChangeSet(FieldValue input, Component owner) {
		final String[] columnNames = names != null ? names : new String[0];
		final Object[] columns = new Object[columnNames.length];
		for (int column = 0; column < columnNames.length; column++) {
			final String[] values = new String[rows.size()];
			for (int row = 0; row < values.length; row++) {
				final List<String> cells = rows.get(row);
				values[row] = column < cells.size() ? cells.get(column) : null;
			}
			columns[column] = values;
		}
		return new ChangeSet(columnNames, columns, input, null, settings);
	}
}
