package com.quarelia;

/** A name with the number of times it has been counted. */
public class CountedName
{
    private final String name;
    private int count;
    private int sortPos;

    public CountedName(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public int getCount()
    {
        return count;
    }

    /** Counts the name once more. */
    public void next()
    {
        count++;
    }

    /** Counts the name once more, as {@link #next()} (SortedEntryIndex). */
    public void increment()
    {
        next();
    }

    /** The place of the name in the sort order of its index (SortedEntryIndex.assignIndices). */
    public int getSortPos()
    {
        return sortPos;
    }

    public void setSortPos(int sortPos)
    {
        this.sortPos = sortPos;
    }
}
