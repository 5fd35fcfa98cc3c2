package com.quarelia.dm._legacy;

/**
 * The last column and the last row that hold data in an exported sheet, see {@link DimensionRecord}.
 */
public class DimensionBounds extends FieldSerializer {

	public int lastColumn;
	public int lastRow;

	public DimensionBounds() {
	}

	public DimensionBounds(int lastColumn, int lastRow) {
		this.lastColumn = lastColumn;
		this.lastRow = lastRow;
	}
}
