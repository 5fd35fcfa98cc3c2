package com.quarelia;

/**
 * A block of cells that a change touched: a run of columns over the rows from the first to the last one
 * (ChangeEvent2.getCellRanges makes one per range of values that the change holds).
 */
public class CellRange
{
    public final int firstColumn;
    public final int columnCount;
    private final int firstRow;
    private final int lastRow;

    public CellRange(int firstColumn, int columnCount, int firstRow, int lastRow)
    {
        this.firstColumn = firstColumn;
        this.columnCount = columnCount;
        this.firstRow = firstRow;
        this.lastRow = lastRow;
    }

    public int getFirstRow()
    {
        return firstRow;
    }

    public int getLastRow()
    {
        return lastRow;
    }
}
