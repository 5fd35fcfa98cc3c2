package com.quarelia.standardviews;

/**
 * The position of a cell of a grid, row and column: the key under which {@link ComponentCache} keeps the cell's
 * component.
 */
final class CellPosition {

	final int row;
	final int column;

	CellPosition(int row, int column) {
		this.row = row;
		this.column = column;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof CellPosition))
			return false;
		CellPosition other = (CellPosition) obj;
		return row == other.row && column == other.column;
	}

	@Override
	public int hashCode() {
		return row * 31 + column;
	}
}
