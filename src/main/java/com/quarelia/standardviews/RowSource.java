package com.quarelia.standardviews;

import com.quarelia.util.IntSet;

/**
 * The rows of a view's table as the view's source: the source item of the view's menu applies the rows that the
 * table selects to the grid, which then selects them.
 */
final class RowSource {

	private RowSource() {
	}

	/** Selects in {@code view} the rows of its table that {@code rows} holds. */
	static void apply(ActionTarget view, IntSet rows) {
		view.setSelection(rows);
	}
}
