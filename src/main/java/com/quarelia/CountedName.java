package com.quarelia;

/** A name with the number of times it has been counted. */
public class CountedName
{
    private final String name;
    private int count;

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
}
