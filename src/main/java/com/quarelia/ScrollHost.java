package com.quarelia;

/**
 * Control-flow marker that the message history pane reads while it renders; nothing sets it, so its loops run through.
 */
public class ScrollHost
{
    private static int[] keys;

    public static int[] getKeys()
    {
        return keys;
    }

    public static void setKeys(int[] value)
    {
        keys = value;
    }
}
