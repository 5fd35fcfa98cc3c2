package com.quarelia;

/**
 * A table seen through a selection: the rows that a template's values are read from.
 */
public interface Selectable2 {

	/** The table with only the selected rows (the table itself where nothing is selected). */
	DataTable2 getFiltered();
}
