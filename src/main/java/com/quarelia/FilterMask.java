package com.quarelia;

import java.util.BitSet;

import com.quarelia.util.IntSet;
import com.quarelia.util.IntSets;

/**
 * The rows of a source table that each row of a table built over it stands for (see
 * {@link AbstractFilterTable#getFilterMask()}).
 */
public class FilterMask extends IndexMapping {

	/** The source rows of each table row, each in ascending order. */
	private final int[][] rows;

	public FilterMask(final int[][] rows) {
		this.rows = rows;
	}

	/** The mask where each table row stands for the source row of the same index. */
	public static FilterMask identity(final int rowCount) {
		final int[][] rows = new int[rowCount][];
		for (int i = 0; i < rowCount; i++)
			rows[i] = new int[] { i };
		return new FilterMask(rows);
	}

	/** The first source row of the table row; -1 where it stands for none. */
	public int translateIndex(final int index) {
		return rows[index].length == 0 ? -1 : rows[index][0];
	}

	@Override
	public int[] mapIndexes(final int tableIndex) {
		return rows[tableIndex].clone();
	}

	@Override
	public int[] mapIndex(final int tableIndex) {
		return mapIndexes(tableIndex);
	}

	@Override
	public BitSet mapIndexBits(final int tableIndex) {
		final BitSet bits = new BitSet();
		for (final int row : rows[tableIndex])
			bits.set(row);
		return bits;
	}

	@Override
	public IntSet mapIndexRange(final int tableIndex) {
		return IntSets.ofSorted(mapIndexes(tableIndex));
	}

	@Override
	public int[] mapIndexArray(final int[] tableIndex) {
		final BitSet bits = new BitSet();
		for (final int index : tableIndex)
			bits.or(mapIndexBits(index));
		return bits.stream().toArray();
	}

	@Override
	public BitSet mapIndexSet(final BitSet tableIndex) {
		final BitSet bits = new BitSet();
		for (int index = tableIndex.nextSetBit(0); index >= 0; index = tableIndex.nextSetBit(index + 1))
			bits.or(mapIndexBits(index));
		return bits;
	}
}
