package com.quarelia;

public class Aliases
{
    private Object value;

    public Object value()
    {
        return value;
    }
}
