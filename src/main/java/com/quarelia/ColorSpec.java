package com.quarelia;

public class ColorSpec
{
    private static String[] values;

    public static String[] getValues()
    {
        return values;
    }
}
