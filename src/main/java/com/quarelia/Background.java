package com.quarelia;

public class Background
{
    private Object ordinal;

    public Object ordinal()
    {
        return ordinal;
    }
}
