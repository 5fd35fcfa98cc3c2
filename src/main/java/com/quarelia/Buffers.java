package com.quarelia;

public class Buffers
{
    private static String getName;

    public static String getName(AbstractAttribute abstractAttribute)
    {
        return getName;
    }
}
