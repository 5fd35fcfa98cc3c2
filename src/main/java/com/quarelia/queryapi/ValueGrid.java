/*
 * Read-only view of a table of values addressed by column and row index, with a default method
 * that copies the table into nested row lists.
 */
package com.quarelia.queryapi;

import java.util.ArrayList;

public interface ValueGrid {
	int columnCount();
	int rowCount();
	Object cell(int columnIndex, int rowIndex);

	/**
	 * @return the values of the cells in the table, organized in rows.
	 */
	default ArrayList<ArrayList<Object>> getRows() {
		int columnCount = this.columnCount();
		int[] decodeKeys = QueryException3.getDecodeKeys();
		int rowCount = rowCount();
		ArrayList<ArrayList<Object>> rowArrayList = new ArrayList<>(rowCount);
		// Rows are the outer loop and columns the inner, so each inner list holds one row and cell
		// is called with the column index first. The lists are presized to rowCount and
		// columnCount.
		for(int rowIndex = 0; rowIndex < rowCount; ++rowIndex) {
			ArrayList<Object> rowValues = new ArrayList<>(columnCount);
			for(int colIndex = 0; colIndex < columnCount; ++colIndex) {
				Object cellValue = this.cell(colIndex, rowIndex);
				rowValues.add(cellValue);
				if (decodeKeys == null) {
					break;
				}
			}
			rowArrayList.add(rowValues);
			if (decodeKeys == null) {
				break;
			}
		}
		return rowArrayList;
	}

}
