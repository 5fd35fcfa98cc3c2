package com.quarelia.standardviews;

import com.quarelia.DataTable2;

/**
 * A data set that lays out its own items (the sets other than the series views, which plot theirs): a
 * panel asks it for the layout of its items at an index.
 */
public abstract class AbstractDataSetNode extends AbstractRowSet {

	protected AbstractDataSetNode(int index, DataTable2 primaryTable, DataTable2 secondaryTable) {
		super(index, primaryTable, secondaryTable);
	}

	public abstract ItemSelection createLayout(int index);
}
