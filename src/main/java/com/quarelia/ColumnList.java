package com.quarelia;

public class ColumnList
{
    private int index;
    private String name;

    public int getIndex()
    {
        return index;
    }

    public String getName()
    {
        return name;
    }
}
