package com.quarelia;

public class ChangeEventChecks
{
    private static boolean hasVisibleEntry;

    public static boolean hasVisibleEntry(ChangeEvent2 changeEvent3)
    {
        return hasVisibleEntry;
    }
}
