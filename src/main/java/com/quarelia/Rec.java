package com.quarelia;

/**
 * One row of a {@link DataTable}, as {@link DataTable#getRecord(int)} hands it out: its value is the
 * value of the table's first column in that row (a one-column result, see ResultUpdater).
 */
public class Rec {

	public final DataTable table;
	public final int row;

	public Rec(DataTable table, int row) {
		this.table = table;
		this.row = row;
	}

	/** The value of the row in the table's first column. */
	public Object getValue() {
		return table.getValue(0, row);
	}
}
