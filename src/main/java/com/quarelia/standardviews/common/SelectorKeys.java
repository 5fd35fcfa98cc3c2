package com.quarelia.standardviews.common;

import com.quarelia.NodeProperty;

/** The selector settings of a view's page: its current row, column and cell (OptionsTableModel posts their changes). */
final class SelectorKeys {

	/** The selection of the current row. */
	static final NodeProperty<Object> ROW = new NodeProperty<Object>("selector.row", null, 0);

	/** The selection of the current column. */
	static final NodeProperty<Object> COLUMN = new NodeProperty<Object>("selector.column", null, 0);

	/** The selection of the current cell. */
	static final NodeProperty<Object> CELL = new NodeProperty<Object>("selector.cell", null, 0);

	private SelectorKeys() {
	}
}
