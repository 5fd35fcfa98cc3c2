package com.quarelia;

/**
 * The rows that {@link RecordActions} steps through: the profile's table, in the order that the record actions
 * set from the sort options of its fields.
 */
public class RecordSortedView extends SortedView {

	/** The record actions whose cursor this is. */
	final RecordActions owner;

	public RecordSortedView(RecordActions owner, DataTable2 table) {
		super(table);
		this.owner = owner;
	}
}
