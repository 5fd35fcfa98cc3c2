/*
 * Copies a table's column names and cell values into lists, replacing any earlier copy, and
 * reports per-row progress to an optional task node. Two backings are equal when their names and
 * rows match in order.
 */
package com.quarelia.util;

import com.quarelia.DataTable2;

import java.util.ArrayList;
import java.util.List;

/**
 * The {@link ValueBacking} of a list-backed sheet value (ListBackedValue.createBacking()): it keeps
 * the table's field names and its values, row by row, in lists.
 */
public class ListValueBacking implements ValueBacking {

	private final List<String> names = new ArrayList<>();

	private final List<List<Object>> rows = new ArrayList<>();

	@Override
	public void applyState(DataTable2 table, TaskNode node) {
		// Clearing first makes each call replace the earlier contents rather than add to them.
		names.clear();
		rows.clear();
		final int columns = table.getColumnCount();
		final int rowCount = table.getRowCount();
		for (int column = 0; column < columns; column++) {
			names.add(table.getColumnName(column));
		}
		for (int row = 0; row < rowCount; row++) {
			final List<Object> values = new ArrayList<>(columns);
			for (int column = 0; column < columns; column++) {
				values.add(table.getValue(column, row));
			}
			rows.add(values);
			if (node != null) {
				// Reports the rows done out of the total, e.g. 3 of 10 after the third row.
				node.setProgressRatio(row + 1, rowCount);
			}
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ListValueBacking)) {
			return false;
		}
		final ListValueBacking other = (ListValueBacking) obj;
		return names.equals(other.names) && rows.equals(other.rows);
	}

	@Override
	public int hashCode() {
		return 31 * names.hashCode() + rows.hashCode();
	}
}
