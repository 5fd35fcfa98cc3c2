package com.quarelia;

public class ChangeEventUtils
{
    private static boolean hasAnyEntry;

    public static boolean hasAnyEntry(ChangeEvent2 changeEvent3)
    {
        return hasAnyEntry;
    }
}
