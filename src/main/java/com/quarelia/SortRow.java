package com.quarelia;

/**
 * The owner of a {@link SortFieldList}: it is told when the list's chosen sort fields change.
 */
interface SortRow {

	/** The chosen sort fields (or their order) changed. */
	void selectionChanged();
}
