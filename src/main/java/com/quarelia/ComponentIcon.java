package com.quarelia;

public class ComponentIcon
{
    private Object renderValue;

    public Object renderValue(Object value)
    {
        return renderValue;
    }
}
