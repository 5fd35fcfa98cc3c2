/*
 * Translates row indices of one table into row indices of a table that wraps it, either directly
 * or through a chain of index-mapped wrappers. mapBitSet runs mapIndex on each set bit and keeps
 * only the rows that map to a non-negative index.
 */
package com.quarelia;

import java.util.BitSet;

class BitSetMapper {

	static BitSet mapBitSet(DataTable2 source, BitSet rows, DataTable2 target) {
		BitSet mapped = new BitSet(target.getRowCount());
		// Set bits at or beyond the source row count are ignored. nextSetBit returns -1 when no
		// bits remain, which ends the loop.
		for (int count = source.getRowCount(), row =
				rows.nextSetBit(0); 0 <= row
				&& row < count
				; row = rows.nextSetBit(
						row + 1)) {
			int mappedRow;
			if (0 <= (mappedRow =
					mapIndex(source, row, target)))
				mapped.set(mappedRow);
		}
		return mapped;
	}

	// Follows the chain of wrapped tables from target back to source, mapping the index at each step.
	static int mapIndex(
			DataTable2 source, int index, DataTable2 target) {
		if (source == target)
			return index;
		if (target instanceof AbstractModelWrapper
				&& ((AbstractModelWrapper) target).isIndexMapped()) {
			AbstractModelWrapper wrapper = (AbstractModelWrapper) target;
			if (wrapper.getSource() == source)
				return wrapper.mapFromSource(index);
			// Recursing toward the source first means each wrapper maps the index produced by the
			// wrapper below it. A -1 from any step drops the row.
			int mapped = mapIndex(source, index, wrapper.getSource());
			if (mapped < 0)
				return -1;
			return wrapper.mapFromSource(mapped);
		}
		// A target that is neither the source nor an index-mapped wrapper has no known mapping.
		return -1;
	}
}
