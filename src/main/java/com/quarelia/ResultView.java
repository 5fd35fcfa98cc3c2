package com.quarelia;

import java.util.Arrays;

/**
 * The result of a select: the named columns of a table, in the order named, over all its rows (a join's or a
 * grouping's output; a picker's chosen fields). Names the table lacks are left out.
 */
public class ResultView extends AbstractModelWrapper {

	/** The column of the table behind each column of this view. */
	private final int[] columns;

	public ResultView(DataTable2 table, String[] columnNames) {
		this(table, columnNames, null);
	}

	public ResultView(DataTable2 table, String[] columnNames, BindingSink sink) {
		super(table, sink);
		final int[] found = new int[columnNames.length];
		int count = 0;
		for (final String name : columnNames) {
			final int column = table.getColumnIndex(name);
			if (column >= 0) {
				found[count++] = column;
			}
		}
		this.columns = Arrays.copyOf(found, count);
	}

	@Override
	public int getColumnCount() {
		return columns.length;
	}

	@Override
	public int toSourceColumn(int column) {
		return columns[column];
	}

	/** The column of this view that shows the given column of the table, or -1 where none does. */
	@Override
	public int translateFieldIndex(int sourceColumn) {
		for (int i = 0; i < columns.length; i++) {
			if (columns[i] == sourceColumn) {
				return i;
			}
		}
		return -1;
	}
}
