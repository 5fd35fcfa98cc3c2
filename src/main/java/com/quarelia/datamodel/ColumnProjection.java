package com.quarelia.datamodel;

import java.util.List;

/**
 * The numbers of the named columns of a table, one row per column and one column per record: samples laid out as
 * {@link RunningCovariance} takes them (one sample per column).
 */
public final class ColumnProjection {

	private ColumnProjection() {
	}

	public static double[][] projectColumns(DataTable table, List<String> names) {
		List<FormattedColumn> columns = TableOps.selectColumns(table.getRows(), names);
		double[][] values = new double[columns.size()][table.getColumnCount()];
		for (int r = 0; r < table.getColumnCount(); r++) {
			List<?> record = table.getColumnValues(r);
			for (int c = 0; c < columns.size(); c++) {
				values[c][r] = ((Number) record.get(columns.get(c).columnIndex)).doubleValue();
			}
		}
		return values;
	}
}
