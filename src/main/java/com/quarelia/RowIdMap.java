package com.quarelia;

/**
 * The rows of a data table by row id (see {@link DataTable2#getRowId(int)}): the index map and the row map of a table.
 */
public final class RowIdMap
{
	private final DataTable2 table;

	public RowIdMap(DataTable2 table)
	{
		this.table = table;
	}

	/** The rows of the table that show the row id: none where the table doesn't show it. */
	public int[] lookup(int id)
	{
		final int row = table.mapIndex(id);
		return row < 0 ? new int[0] : new int[] { row };
	}

	/** The row of the table that shows the row id; negative where the table doesn't show it. */
	public int mapIndex(int id)
	{
		return table.mapIndex(id);
	}
}
