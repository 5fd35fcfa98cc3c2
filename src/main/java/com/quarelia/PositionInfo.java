package com.quarelia;

import com.quarelia.util.IntSet;

/**
 * The table and the row positions that a breakdown is worked out over: PropertyBinding hands one to the
 * breakdown's access, which hands it on to the views it makes (BreakdownView's source);
 * ItemSelectionState adds its root item and selection cache.
 */
public class PositionInfo {

	public final DataTable2 table;

	/** The row positions (RowSelection, AllOption and ParameterizedItem read them under this name). */
	public final IntSet displayName;

	/** The row positions, as a brushing view reads them (BrushView). */
	public final IntSet bits;

	/** How many positions there are. */
	public final int valueCount;

	public PositionInfo(final DataTable2 table, final IntSet positions) {
		this.table = table;
		this.displayName = positions;
		this.bits = positions;
		this.valueCount = positions == null ? 0 : positions.size();
	}
}
