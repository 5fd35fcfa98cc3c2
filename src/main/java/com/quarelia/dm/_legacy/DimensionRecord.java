/*
 * Record that, when applied to a table, captures the table's last column and last row as bounds
 * plus fixed sheet, column and row limits; its body writer only finishes the output.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;

public class DimensionRecord extends AbstractRecord {

	public DimensionBounds dimension;
	public short sheetLimit;
	public short columnLimit;
	public int rowLimit;

	public DimensionRecord() {
	}

	public DimensionRecord(DataTable2 table) {
		super(table);
	}

	@Override
	public void apply(DataTable2 table) {
		this.dimension = new DimensionBounds(table.getLastColumn(), table.getLastRow());
		this.sheetLimit = (short) 0x4928;
		this.columnLimit = (short) 0x100;
		this.rowLimit = 1000000;
	}

	@Override
	public void writeBody(ArchiveWriter output) {
		output.finish();
	}

}
