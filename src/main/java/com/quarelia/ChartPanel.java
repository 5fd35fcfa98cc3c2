package com.quarelia;

public class ChartPanel
{
    private Object ordinal;

    public Object ordinal()
    {
        return ordinal;
    }
}
