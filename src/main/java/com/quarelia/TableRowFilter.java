package com.quarelia;

/** Chooses rows of a table (standardviews' OwnerItemFilter: the rows that match the view's target). */
public interface TableRowFilter {

	/** Whether the row of the table is chosen. */
	boolean accept(DataTable table, int row);
}
