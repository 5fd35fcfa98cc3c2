package com.quarelia;

public class ColumnType
{
    public static ColumnType DATE;
    public static ColumnType FLOAT;
    public static ColumnType INTEGER;
    public static ColumnType STRING;
    public String typeName;
    private Object ordinal;
    /** The class of the values of a column of this type. */
    private Class<?> valueClass;

    /** The column type of the given value class. */
    public static ColumnType of(Class<?> valueClass)
    {
        final ColumnType type = new ColumnType();
        type.valueClass = valueClass;
        return type;
    }

    /** The column preference type: the stored name of the value class (see {@link Action4#typeForClass(Class)}). */
    public String getPreferenceType()
    {
        return Action4.typeForClass(valueClass);
    }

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
