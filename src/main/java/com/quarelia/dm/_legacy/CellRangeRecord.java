/*
 * Holds a cell range as its top-left and bottom-right cell references.
 */
package com.quarelia.dm._legacy;

public class CellRangeRecord extends FieldSerializer {

	public CellReference topLeft;
	public CellReference bottomRight;

	public CellRangeRecord() {
	}

	public CellRangeRecord(int columns, int rows) {
		// For (3, 5), the corners become (0, 0, 0) and (0, 3, 5).
		this(new CellReference((short) 0, (short) 0, 0), new CellReference((short) 0, (short) columns, rows));
	}

	public CellRangeRecord(CellReference topLeft, CellReference bottomRight) {
		this.topLeft = topLeft;
		this.bottomRight = bottomRight;
	}

}
