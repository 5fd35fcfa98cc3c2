package com.quarelia;

public class ColumnModel
{
    private ColumnModel filter;

    public ColumnModel getFilter()
    {
        return filter;
    }
}
