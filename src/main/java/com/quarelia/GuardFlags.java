package com.quarelia;

/**
 * The guard flags that bean copies read and set (RecordSet): unset until a copy sets them.
 */
public final class GuardFlags
{
    private static int[] flags;

    private GuardFlags()
    {
    }

    public static int[] get()
    {
        return flags;
    }

    public static void set(int[] value)
    {
        flags = value;
    }
}
