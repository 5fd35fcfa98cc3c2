package com.quarelia;

import com.quarelia.util.IntSet;

import java.util.List;

/**
 * A group of the rows of a chart: an item of a breakdown ({@link IndexedItem}) as a line chart draws one line for it
 * (AbstractLineChart): its rows, their filter and its label.
 */
public interface CellGroup
{
    /** The filter that selects the group's rows. */
    AbstractCachedBitSet createNode();

    /** The group's label. */
    String format(boolean quoted, boolean expanded, int depth, List<? extends BaseOptions> options);

    /** The indexes of the group's rows. */
    IntSet getCellSet();

    /** The filter that selects the group's rows (see {@link #createNode()}). */
    default AbstractCachedBitSet getNodeSet()
    {
        return createNode();
    }

    /** The indexes of the group's rows (see {@link #getCellSet()}). */
    default IntSet getIndexSet()
    {
        return getCellSet();
    }
}
