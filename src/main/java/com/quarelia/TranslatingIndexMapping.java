package com.quarelia;

/**
 * Maps the index of an item in one view of a table to its index in another.
 */
public abstract class TranslatingIndexMapping {

	/** The index in the target view of the item at the given index. */
	public abstract int translateIndex(int index);
}
