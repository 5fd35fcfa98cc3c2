package com.quarelia;

import java.util.BitSet;

import com.quarelia.bean.Bean;
import com.quarelia.util.IntSet;
import com.quarelia.util.IntSets;

public class ConversionUtil extends ConversionBase {

	/**
	 * Maps bit set from one column to other column.
	 * <p>
	 * The grouping columns of the given columns must be compatible. This means that the one column, the common ancestor of the two must be either of the
	 * given columns.
	 * <p>
	 * The returned objects may be non-linked with the index map of those columns.
	 *
	 * @param from
	 *            a columns
	 * @param selection
	 *            selection within a column
	 * @param to
	 *            the other column
	 * @return a new calculated selection
	 */
	static public BitSet convertSet(final DataTable2 from, final BitSet selection, final DataTable2 to) {
		// if same, return copy
		if (from == to)
			return (BitSet) selection.clone();
		// find relation
		final DataTable2 common = findCommon(from, to, true);
		if (common == null)
			return null;
		// map to/from common
		final BitSet intermediate1 = (common == from) ? selection : PathIndexMapper.mapBitSet(common, from, selection);
		if (common == to)
			return intermediate1;
		final BitSet intermediate2 = BitSetMapper.mapBitSet(common, intermediate1, to);
		// done
		return intermediate2;
	}

	static public int convertIndex(final DataTable2 from, final int fromRowIndex, final DataTable2 to) {
		// find relation
		final DataTable2 common = findCommon(from, to, true);
		if (common == null)
			return -1;
		// map to/from common
		final int commonRow = PathIndexMapper.mapIndex(common, from, fromRowIndex);
		if (commonRow < 0)
			return -1;
		final int toRow = BitSetMapper.mapIndex(common, commonRow, to);
		// done
		return toRow;
	}

	static public IntSet convertRanges(final DataTable2 from, final IntSet selection, final DataTable2 to) {
		final BitSet set = selection.toBitSet();
		final BitSet converted = convertSet(from, set, to);
		if (converted == null)
			return null;
		return IntSets.ofBitSetCopy(converted);
	}

	static public int[] convertIndices(final DataTable2 from, final int[] selection, final DataTable2 to) {
		final IntSet converted = convertRanges(from, IntSets.ofUnsorted(selection), to);
		if (converted == null)
			return null;
		return converted.toArray();
	}

	/**
	 * The nearest table that both tables are views of, or are themselves: the first table on the chain of source
	 * tables of {@code from} (itself first) that is also on the chain of {@code to}; null where the chains don't
	 * meet. Without {@code anyAncestor} only {@code from} or {@code to} themselves count.
	 */
	static DataTable2 findCommon(final DataTable2 from, final DataTable2 to, final boolean anyAncestor) {
		if (from == null || to == null)
			return null;
		for (DataTable2 a = from; a != null; a = a.getSourceTable()) {
			for (DataTable2 b = to; b != null; b = b.getSourceTable()) {
				if (a == b)
					return (anyAncestor || a == from || a == to) ? a : null;
				if (b.getSourceTable() == b)
					break;
			}
			if (a.getSourceTable() == a)
				break;
		}
		return null;
	}

	/**
	 * Creates a new selection for rows of a column.
	 *
	 * @param from
	 *            original column whose rows are already selected
	 * @param to
	 *            target column for the new selection
	 * @return a selection
	 */
	public static RowView convertSelection(final RowView from, final DataTable2 to) {
		final String st = getRegistryInstance();
		final DataTable2 fromColumn = from.getOwner();
		final IntSet rangesForConversion = from.toBitVector();
		final IntSet convertedRowIndexes = convertRanges(fromColumn, rangesForConversion, to);
		if (convertedRowIndexes == null)
			return null;
		final RowView converted = new RowView(to, convertedRowIndexes.toArray());
		if (st != null)
			Bean.setStringTable(new String[1]);
		return converted;
	}

}
