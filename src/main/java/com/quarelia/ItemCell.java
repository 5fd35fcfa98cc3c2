package com.quarelia;

/**
 * The cell of a grouping view's column ({@link GroupingAppendView#createCell}): the column {@code index} of the table,
 * as the view that made it shows it. An appended item keeps it (IndexedItem2).
 */
class ItemCell extends Cell {

	/** The table whose column the cell shows. */
	final DataTable2 definition;

	/** The column of the table. */
	final int index;

	/** The view that made the cell. */
	final ColumnView view;

	ItemCell(final DataTable2 definition, final int index, final ColumnView view) {
		this.definition = definition;
		this.index = index;
		this.view = view;
	}
}
