package com.quarelia;

public class Constants2
{
    public static String defaultHint;
    public static String optionKey;
    /** The message text of the key. */
    public static String getText(String text)
    {
        return com.quarelia.util.Messages.getText(text);
    }
}
