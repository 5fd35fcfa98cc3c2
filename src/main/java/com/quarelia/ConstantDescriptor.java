package com.quarelia;

public class ConstantDescriptor
{
    public static ConstantDescriptor NULL;
    public Object value;
    public ValueType3 valueType;
    private static TypeDescriptor wrap;

    public static TypeDescriptor wrap(Object value)
    {
        return wrap;
    }
}
