package com.quarelia;

import java.util.BitSet;

/**
 * The rows of the underlying table that a row of an indexed table stands for (BitSetSelection.containsIndex tests
 * them against its rows when its bit caches are off): the row that {@link DataTable2#mapRow(int)} maps it to.
 */
public final class BaseRowNode {

	public static final BaseRowNode INSTANCE = new BaseRowNode();

	private BaseRowNode() {
	}

	public BitSet testInternal(final DataTable2 table, final int index) {
		final BitSet rows = new BitSet();
		final int row = table.mapRow(index);
		if (row >= 0)
			rows.set(row);
		return rows;
	}
}
