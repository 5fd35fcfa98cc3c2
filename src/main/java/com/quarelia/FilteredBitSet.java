package com.quarelia;

import java.util.Collection;

/**
 * The rows of some row sets that also pass the filters added to it (e.g. only the rows whose value of a
 * field is not negative): a group that intersects its row sets and its filters ({@link CacheGroup}).
 */
public class FilteredBitSet extends CacheGroup
{
    public FilteredBitSet(Collection<? extends SelectionTreeNode> rowSets)
    {
        super(rowSets);
    }

    /** Keeps only the rows that the filter selects as well. */
    public void addFilter(SelectionTreeNode filter)
    {
        add(filter);
    }
}
