package com.quarelia;

import java.util.BitSet;

import com.quarelia.util.IntSet;

/**
 * Maps the index of a row of a table to the indexes of the rows of its source that the row stands for.
 */
public abstract class IndexMapping {

	/** The source rows of the table row, in ascending order. */
	public abstract int[] mapIndexes(int tableIndex);

	/** The source rows of the table row (as {@link #mapIndexes(int)}). */
	public abstract int[] mapIndex(int tableIndex);

	/** The source rows of the table row as a bit set. */
	public abstract BitSet mapIndexBits(int tableIndex);

	/** The source rows of the table row as an int set. */
	public abstract IntSet mapIndexRange(int tableIndex);

	/** The source rows of all the table rows given, in ascending order. */
	public abstract int[] mapIndexArray(int[] tableIndex);

	/** The source rows of all the table rows set in the bit set. */
	public abstract BitSet mapIndexSet(BitSet tableIndex);
}
