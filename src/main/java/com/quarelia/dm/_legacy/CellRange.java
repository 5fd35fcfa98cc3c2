package com.quarelia.dm._legacy;

public class CellRange extends FieldSerializer {

	public CellPosition topLeft;
	public CellPosition bottomRight;

	public CellRange() {
	}

	public CellRange(int columns, int rows) {
		this(new CellPosition((short) 0, (short) 0, 0), new CellPosition((short) 0, (short) columns, rows));
	}

	public CellRange(CellPosition topLeft, CellPosition bottomRight) {
		this.topLeft = topLeft;
		this.bottomRight = bottomRight;
	}

}
