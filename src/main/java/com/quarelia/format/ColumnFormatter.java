package com.quarelia.format;

import com.quarelia.AbstractNode;
import com.quarelia.ColumnMeta;
import com.quarelia.DataTable;
import com.quarelia.DataTable2;

/**
 * Sets how the values of a table's columns are written: the number of decimal places that a column of decimals
 * shows, kept as the column's format pattern (as the scales of a {@link DataTable} make one: "0.00" for two places).
 */
public final class ColumnFormatter {

	private ColumnFormatter() {
	}

	/** Has the column of decimals show the given number of decimal places; any other column keeps its format. */
	public static void applyDecimals(AbstractNode column, int places) {
		final DataTable2 container = column.getContainer();
		if (!(container instanceof DataTable) || !column.isDecimal()) {
			return;
		}
		final DataTable table = (DataTable) container;
		final int index = column.getIndex();
		final StringBuilder pattern = new StringBuilder("0");
		for (int d = 0; d < places; d++) {
			pattern.append(d == 0 ? ".0" : "0");
		}
		final ColumnMeta meta = table.getColumnMeta(index);
		table.setColumnData(index, table.getColumnValues(index), column.getType(), meta.getSortOrder(), pattern.toString(), null);
	}
}
