package com.quarelia;

public class AbstractConverter
{
    public Context2 context;
    private Object convert;

    public Object convert(Object value)
    {
        return convert;
    }
}
