package com.quarelia;

import com.quarelia.util.IntList;

/**
 * Finds the rows of a table that show given underlying rows (IndexedCell counts the instances of a row id that the
 * table doesn't show as one row): those whose {@link DataTable2#mapRow(int)} is one of the ids.
 */
public final class RowResolver {

	public static final RowResolver INSTANCE = new RowResolver();

	private RowResolver() {
	}

	public int[] resolve(final DataTable2 table, final int[] rowIds) {
		final IntList rows = new IntList(rowIds.length);
		for (int row = 0; row < table.getRowCount(); row++) {
			final int id = table.mapRow(row);
			for (final int rowId : rowIds) {
				if (id == rowId) {
					rows.add(row);
					break;
				}
			}
		}
		return rows.getArray();
	}
}
