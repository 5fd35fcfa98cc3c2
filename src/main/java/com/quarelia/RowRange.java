package com.quarelia;

/**
 * A run of consecutive rows of a table: the first row and the number of rows (InsertRowsAction selects the rows it
 * inserted through it).
 */
public final class RowRange
{
    private final int start;
    private final int count;

    public RowRange(int start, int count)
    {
        this.start = start;
        this.count = count;
    }

    /** The index of the first row. */
    public int getStart()
    {
        return start;
    }

    /** The number of rows. */
    public int getCount()
    {
        return count;
    }

    /** The index after the last row. */
    public int getEnd()
    {
        return start + count;
    }

    public boolean isEmpty()
    {
        return count <= 0;
    }

    @Override
    public String toString()
    {
        return start + "+" + count;
    }
}
