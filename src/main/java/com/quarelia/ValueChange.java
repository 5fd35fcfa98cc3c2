package com.quarelia;

/**
 * The change that setting one cell of a data table made: the cell, and its value before and after.
 */
public final class ValueChange
{
	public final int row;

	public final int column;

	public final Object oldValue;

	public final Object newValue;

	public ValueChange(int row, int column, Object oldValue, Object newValue)
	{
		this.row = row;
		this.column = column;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}
}
