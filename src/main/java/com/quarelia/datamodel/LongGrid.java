/*
 * Fixed-size grid of Long values in an xSize-by-ySize array indexed [x][y]; unset cells read as
 * null and out-of-range indices throw ArrayIndexOutOfBoundsException.
 */
package com.quarelia.datamodel;

/**
 * A 2-dimensional grid of Long objects. 
 */
class LongGrid extends AbstractGrid<Long>
{
    final HistogramAccumulator histogram;
    private final Long[][] cells;

public LongGrid(HistogramAccumulator histogram, int xSize, int ySize)
{
    super(xSize, ySize);
    this.histogram = histogram;
    cells = new Long[xSize][ySize];
}

@Override public void set(int x, int y, Long newValue)
{
    cells[x][y] = newValue;
}

@Override
public Long get(int x, int y)
{
    return cells[x][y];
}

}
