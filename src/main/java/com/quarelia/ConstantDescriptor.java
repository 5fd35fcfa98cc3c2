package com.quarelia;

public class ConstantDescriptor
{
    public static ConstantDescriptor NULL;
    public Object value;
    public boolean valueType;
    private static TypeDescriptor wrap;

    public static TypeDescriptor wrap(Object value)
    {
        return wrap;
    }
}
