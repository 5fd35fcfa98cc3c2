package com.quarelia;

/**
 * How the background image of a tab ({@link TabImage#layout}) is laid out: COVER fills the tab with it.
 */
public enum ArrowShape
{
    COVER;

    private static String tag;

    public static String getTag()
    {
        return tag;
    }

    public static void setTag(String value)
    {
        tag = value;
    }
}
