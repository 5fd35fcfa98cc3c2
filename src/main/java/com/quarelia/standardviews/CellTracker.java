package com.quarelia.standardviews;

/**
 * The cell of an {@link ActionTarget} whose editor is open: its model column and its row
 * ({@link NavigableCellEditor} sets it as it hands out its editor).
 */
class CellTracker {

	private int column = -1;
	private int row = -1;

	void setCell(int column, int row) {
		this.column = column;
		this.row = row;
	}

	int getColumn() {
		return column;
	}

	int getRow() {
		return row;
	}
}
