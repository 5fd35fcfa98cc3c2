package com.quarelia;

public class ColumnSummary
{
    private String describe;

    public String describe(boolean flag)
    {
        return describe;
    }
}
