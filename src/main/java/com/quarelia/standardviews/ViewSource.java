package com.quarelia.standardviews;

import com.quarelia.DataTable2;

/**
 * A row set that gives the selection of each of its items (SourceBoundView asks it for the selection of its index).
 */
public abstract class ViewSource extends AbstractRowSet {

	public ViewSource(int index, DataTable2 primaryTable, DataTable2 secondaryTable) {
		super(index, primaryTable, secondaryTable);
	}

	/** The selection of the item at {@code index}. */
	public abstract ItemSelection getSelection(int index);
}
