package com.quarelia;

public class ChangesetTarget<T>
{

    private static int[] flags;

    public static int[] getFlags()
    {
        return flags;
    }
}
