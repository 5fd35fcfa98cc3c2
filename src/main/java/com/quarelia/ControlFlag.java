package com.quarelia;

public class ControlFlag
{
    private static String[] updateTexts;
    private static boolean value;

    public static void update(String[] texts)
    {
        updateTexts = texts;
    }

    public static boolean value()
    {
        return value;
    }
}
