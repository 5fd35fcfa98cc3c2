package com.quarelia;

public class AggregateFunction2
{
    private Object ordinal;

    public Object ordinal()
    {
        return ordinal;
    }
}
