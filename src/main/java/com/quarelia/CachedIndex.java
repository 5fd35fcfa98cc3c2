package com.quarelia;

/** The sort index of a row's values that the typed indexes (LongSortedIndex, StringSortedIndex) share. */
public abstract class CachedIndex extends SortedIndex
{
    protected CachedIndex(final AbstractNode vals)
    {
        super(vals);
    }
}
