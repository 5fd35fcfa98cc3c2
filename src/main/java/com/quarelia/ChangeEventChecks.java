package com.quarelia;

public class ChangeEventChecks
{
    private static boolean hasVisibleEntry;

    public static boolean hasVisibleEntry(ChangeEvent3 changeEvent3)
    {
        return hasVisibleEntry;
    }
}
