package com.quarelia;

import com.quarelia.util.IntSet;

/**
 * The table and the row positions that a breakdown is worked out over: PropertyBinding hands one to the
 * breakdown's access, which hands it on to the views it makes (BreakdownView's source);
 * ItemSelectionState adds its root item and selection cache.
 */
public class PositionInfo {

	public final DataTable2 table;

	public final IntSet positions;

	public PositionInfo(final DataTable2 table, final IntSet positions) {
		this.table = table;
		this.positions = positions;
	}
}
