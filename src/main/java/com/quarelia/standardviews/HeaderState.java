package com.quarelia.standardviews;

import com.quarelia.AbstractNode;

/**
 * The state of the columns of a grid as its header renderer ({@link ValueCellRenderer}) draws them: the sort mark, the
 * highlight and the node that holds the column's display settings.
 */
class HeaderState {

	final ActionTarget grid;

	HeaderState(ActionTarget grid) {
		this.grid = grid;
	}

	/** The sort state of the column (a model index): its place among the grid's sort keys (1 the first), 0 where it is not one. */
	ItemRef getItemRefAt(int column) {
		int order = 0;
		int position = 1;
		for (ColumnEntry e : grid.filterModel.getSortKeys()) {
			if (e.index == column) {
				order = position;
				break;
			}
			position++;
		}
		return new ItemRef(column, grid.model == null ? "" : grid.model.getColumnKey(column), order, true);
	}

	/** The highlight state of the column: highlighted where it is selected in the grid. */
	HighlightState getStyle(int column) {
		return new HighlightState(grid.styles.isHighlighted(column));
	}

	/** The emphasis of the grid's columns, which tells whether a column is highlighted. */
	ColumnStyles getHighlights() {
		return grid.styles;
	}

	/** The node of the column (a model index) that holds its display settings. */
	AbstractNode getDisplayFormat(int column) {
		return grid.model.getColumnInfo(column);
	}
}
