package com.quarelia;

public class AggregateFunction3
{
    private Object ordinal;

    public Object ordinal()
    {
        return ordinal;
    }
}
