package com.quarelia;

public class AbstractConverter
{
    public Object context;
    private Object convert;

    /** The marker of the converters' odd paths; null on the plain path. */
    private static Object defaultFormat;

    public static Object getDefaultFormat()
    {
        return defaultFormat;
    }

    public Object convert(Object value)
    {
        return convert;
    }
}
