package com.quarelia;

/**
 * A name with the number of times it has been counted. Names sort by their count, the most counted first, then by
 * name (HtmlDetails lists the values of a column so).
 */
public class CountedName implements Comparable<CountedName>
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

    @Override
    public int compareTo(CountedName other)
    {
        if (count != other.count)
        {
            return count > other.count ? -1 : 1;
        }
        if (name == null || other.name == null)
        {
            return name == null ? (other.name == null ? 0 : 1) : -1;
        }
        return name.compareTo(other.name);
    }
}
