package com.quarelia;

public class ClassArrayCache
{
    private Object ordinal;

    public Object ordinal()
    {
        return ordinal;
    }
}
