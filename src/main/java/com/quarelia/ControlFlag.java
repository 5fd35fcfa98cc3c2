package com.quarelia;

public class ControlFlag
{
    private static String[] updateTexts;

    public static void update(String[] texts)
    {
        updateTexts = texts;
    }

    /** The table last given to {@link #update(String[])}, or null while none was. */
    public static String[] value()
    {
        return updateTexts;
    }
}
