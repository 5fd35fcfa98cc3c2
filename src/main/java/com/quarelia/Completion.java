package com.quarelia;

public class Completion
{
    private static String prefix;
    private String text;

    public static String getPrefix()
    {
        return prefix;
    }

    public String getText()
    {
        return text;
    }
}
