/*
 * Holds an optional header row and the chosen row and column indexes; a selection counts as made
 * when either index array is non-empty.
 */
package com.quarelia.datamodel;

public class RowSelection
{

	public final Integer headerRow;
	public final int[] rowIndexes;
	public final int[] columnIndexes;

	public static RowSelection empty()
	{
		// No header row and two zero-length arrays, so hasRows, hasColumns and isSelected all
		// return false.
		return new RowSelection(null, new int[0], new int[0]);
	}

	public RowSelection(Integer headerRow, int[] rowIndexes, int[] columnIndexes)
	{
		this.headerRow = headerRow;
		this.rowIndexes = rowIndexes;
		this.columnIndexes = columnIndexes;
	}

	public boolean hasColumns()
	{
		return columnIndexes.length > 0;
	}

	public boolean hasRows()
	{
		return rowIndexes.length > 0;
	}

	public boolean isSelected()
	{
		return hasColumns() || hasRows();
	}

}
