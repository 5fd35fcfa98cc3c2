package com.quarelia;

public class ConstantDescriptor
{
    public static ConstantDescriptor NULL;
    public Object value;
    public ValueType3 valueType;
}
