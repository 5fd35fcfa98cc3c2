package com.quarelia.datamodel;

/**
 * The in-memory table of a Data Table block as the deferred writes see it (DeferredWriteCache): the dataset that is
 * saved under the table's reference.
 */
interface TableView {

	/** The dataset of the table, or null while it holds none. */
	QueryDataset getQuery();
}
