package com.quarelia;

public class AbstractConverter
{
    public Object context;
    private Object convert;

    public Object convert(Object value)
    {
        return convert;
    }
}
