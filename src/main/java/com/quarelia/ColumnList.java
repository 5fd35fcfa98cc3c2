package com.quarelia;

public class ColumnList
{
    private int index;
    private String name;

    public ColumnList()
    {
    }

    /** The field at {@code index} of a table, under its name. */
    public ColumnList(int index, String name)
    {
        this.index = index;
        this.name = name;
    }

    public int getIndex()
    {
        return index;
    }

    public String getName()
    {
        return name;
    }
}
