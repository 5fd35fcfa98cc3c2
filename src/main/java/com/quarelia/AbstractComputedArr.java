package com.quarelia;

/**
 * The base of the sort indexes over a node's values ({@link SortedIndex}): an {@link IndexBase} whose main data and
 * sorted form are computed from the node.
 */
public abstract class AbstractComputedArr extends IndexBase
{
    protected AbstractComputedArr(final AbstractNode node)
    {
        super(node);
    }

    /** The values as longs where the index holds them up front; an index over other values holds none (null). */
    public long[] getLongValues()
    {
        return null;
    }
}
