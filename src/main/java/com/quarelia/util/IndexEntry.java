package com.quarelia.util;

/**
 * An index that is built again on a background task (FinishTask) once its entries are in.
 */
interface IndexEntry {

	/** Builds the index again from its entries. */
	void rebuild();
}
