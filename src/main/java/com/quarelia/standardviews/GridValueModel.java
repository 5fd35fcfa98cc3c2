package com.quarelia.standardviews;

import com.quarelia.AbstractVisualNode;
import com.quarelia.DataTable2;

/** The values of a grid's cells read from the column of an anchor (GridCellRenderer, where the grid has a focused column). */
class GridValueModel {

	final ActionTarget grid;

	GridValueModel(ActionTarget grid) {
		this.grid = grid;
	}

	/** @return what gives the values of the column (its node's value getter). */
	AbstractVisualNode getterAt(int column) {
		return grid.getTable().getColumn(column).getValueGetter();
	}

	/** @return the model row of the table's row: the model reads the rows of the table the grid shows, as they are. */
	int indexOf(DataTable2 table, int row) {
		return row;
	}

	/** @return the value at the column and row of the grid's table. */
	Object valueAt(int column, int row) {
		return row < 0 ? null : grid.getTable().getValue(column, row);
	}
}
