package com.quarelia;

/** The cell of a column view ({@link ColumnView#createCell}): a cell renderer, which an appended item keeps (IndexedItem2). */
public abstract class Cell extends CellRenderer
{
}
