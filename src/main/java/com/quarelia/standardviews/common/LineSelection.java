package com.quarelia.standardviews.common;

import java.util.BitSet;

import com.quarelia.DataTable2;

/**
 * The points picked out on a line chart ({@link MovingAverageArrowView#selection}): the rows of its selected lines.
 */
public class LineSelection {

	private final BitSet members;

	public LineSelection(BitSet members) {
		this.members = members;
	}

	/** The selected rows of the table, one bit each. */
	public BitSet getMembers() {
		return members;
	}

	/** The selected rows among the points of the layer (all selected rows where the plot has no layer). */
	public LineSelection forLayer(ChartLayout layer) {
		if (layer == null) {
			return this;
		}
		BitSet shown = new BitSet();
		for (int i = 0, n = layer.getPointCount(); i < n; i++) {
			int row = layer.getSourceIndex(i);
			if (row >= 0 && members.get(row)) {
				shown.set(row);
			}
		}
		return new LineSelection(shown);
	}

	/** The selected rows that the table holds, in order. */
	public int[] toRows(DataTable2 table) {
		BitSet rows = members.get(0, table.getRowCount());
		int[] result = new int[rows.cardinality()];
		int k = 0;
		for (int row = rows.nextSetBit(0); row >= 0; row = rows.nextSetBit(row + 1)) {
			result[k++] = row;
		}
		return result;
	}
}
