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

    private static com.quarelia.bean.Bean[] cachedValues;

    public static com.quarelia.bean.Bean[] getCachedValues()
    {
        return cachedValues;
    }

    public static void setCachedValues(com.quarelia.bean.Bean[] cachedValues)
    {
        ColumnType.cachedValues = cachedValues;
    }
}
