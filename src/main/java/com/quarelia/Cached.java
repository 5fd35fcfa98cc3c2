package com.quarelia;

public class Cached
{
    public Object data;
    public Object type;
    Object value;
    private Object value1;

    public Cached(Object value, Object value1)
    {
        this.value = value;
        this.value1 = value1;
    }
}
