package com.quarelia;

/** Shared flags that the block streams read. */
public class BlockFlags
{
    private static String[] flags;

    public static String[] getFlags()
    {
        return flags;
    }
}
