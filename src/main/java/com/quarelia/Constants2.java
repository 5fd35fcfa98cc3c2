package com.quarelia;

public class Constants2
{
    public static String defaultHint;
    public static String optionKey;
    private static String getText;

    public static String getText(String text)
    {
        return getText;
    }
}
