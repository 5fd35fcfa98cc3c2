package com.quarelia;

/** The sort index of a row's values that the typed indexes (LongSortedIndex, StringSortedIndex) share. */
public abstract class CachedIndex extends SortedIndex
{
    protected CachedIndex(final AbstractNode vals)
    {
        super(vals);
    }

    /** Builds the index's sorted copy of the values now: its sorter is started and its result awaited. */
    public void buildCopy()
    {
        ensureStarted();
        commit();
    }

    /** Its rows changed: what the index derived from them is dropped ({@link #refresh()}). */
    public void refreshAll()
    {
        refresh();
    }
}
