/*
 * Holds two distinct marker objects and a static string array that any caller can replace and
 * read.
 */
package com.quarelia;

public class ChatVisibility
{
    public static final Object CLIENT = new Object();
    public static final Object LLM = new Object();
    private static String[] strings;

    public static String[] getStrings()
    {
        return strings;
    }

    public static void setStrings(String[] texts)
    {
        strings = texts;
    }
}
