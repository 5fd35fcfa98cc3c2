package com.quarelia;

/**
 * A resolver that reads its rows through one key column (LongInterval does not filter that column by range).
 */
public interface IndexedResolver {

	/** The index of the key column. */
	int indexOfKey();
}
