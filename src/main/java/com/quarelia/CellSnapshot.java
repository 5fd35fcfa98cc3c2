package com.quarelia;

/**
 * The values of the cells of some rows of a table, taken before the rows change (RowTransferExecutor), so that they
 * can be put back: {@code values[column][i]} is the value of the column at {@code rows[i]}.
 */
public final class CellSnapshot {

	public final int[] rows;
	public final Object[][] values;

	public CellSnapshot(int[] rows, Object[][] values) {
		this.rows = rows;
		this.values = values;
	}
}
