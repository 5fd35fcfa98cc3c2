package com.quarelia.datamodel;

/**
 * An iterator over bins that reports the count of the bin it has reached.
 */
interface BinCountable {

	/** The count of the current bin. */
	int getCount();
}
