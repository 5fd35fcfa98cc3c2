package com.quarelia.standardviews;

/** The emphasis of the columns of a grid ({@link ActionTarget#styles}), as its cell renderer asks for it. */
class ColumnStyles {

	final ActionTarget grid;

	ColumnStyles(ActionTarget grid) {
		this.grid = grid;
	}

	/** @return whether the column (a model index) is selected in the grid. */
	boolean isHighlighted(int column) {
		for (int c : grid.getSelectedModelColumns()) {
			if (c == column) return true;
		}
		return false;
	}

	/** @return whether the grid sorts by the column: its text is bold. */
	boolean isStrong(int column) {
		for (ColumnEntry e : grid.filterModel.getSortKeys()) {
			if (e.index == column) return true;
		}
		return false;
	}

	/** @return how the column's cells are drawn: flagged where the rows are grouped by it. */
	CellStyle getStyle(int column) {
		return new CellStyle(grid.tableModel != null && grid.tableModel.getModel() != null && grid.tableModel.getModel().isGroupedColumn(column));
	}
}
