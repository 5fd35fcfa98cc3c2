package com.quarelia;

public class ColumnType
{
    public static ColumnType DATE;
    public static ColumnType FLOAT;
    public static ColumnType INTEGER;
    public static ColumnType STRING;
    public String typeName;
    private Object ordinal;

    public Object ordinal()
    {
        return ordinal;
    }
}
