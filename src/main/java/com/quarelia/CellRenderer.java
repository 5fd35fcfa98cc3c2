package com.quarelia;

/**
 * A cell of a breakdown view (BreakdownView.createCell): the values of one column of the view. {@link AbstractValue}
 * holds what a cell does.
 */
public abstract class CellRenderer
{
}
