package com.quarelia.pub;

import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.standardviews.ActionTarget;

import java.util.HashMap;
import java.util.Map;

/** Moves a row of a view's table up by one: the row then stands where the row above it stood. */
public final class RowMover {

	private RowMover() {
	}

	/** The place (counted from 1) that the data row moves to: that of the row above it; 0 (none) for the first row. */
	public static int pickTarget(ActionTarget target, DataTable2 rows, int datasetRow) {
		return datasetRow < 0 ? 0 : datasetRow;
	}

	/**
	 * Moves data row {@code datasetRow} to place {@code place} (counted from 1, as {@link #pickTarget} gives it); the
	 * moved row also takes the values of {@code options} by field name. Closes the update that the caller opened on
	 * the table ({@link DataTable2#beginUpdate()}); a table that can't be written is reported over the view.
	 */
	public static void move(ActionTarget target, DataTable2 rows, int place, int datasetRow, Map<String, Object> options) {
		try {
			final Map<String, Object> values = new HashMap<String, Object>();
			for (int column = 0; column < rows.getColumnCount(); column++) {
				values.put(rows.getColumnName(column), rows.getValueAt(column, datasetRow));
			}
			values.putAll(options);
			final DataTable data = rows.asDataTable();
			data.removeRows(new int[] { datasetRow }, target);
			rows.applyEditToRows(1, place - 1, rows, values, target, ActionTarget.ALL);
		} finally {
			rows.getTransactions().endUpdate();
		}
	}
}
