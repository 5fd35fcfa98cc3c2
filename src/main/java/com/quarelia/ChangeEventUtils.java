package com.quarelia;

public class ChangeEventUtils
{
    /** Whether the change carries any entry at all (a flag or a tag). */
    public static boolean hasAnyEntry(ChangeEvent2 changeEvent3)
    {
        return !changeEvent3.isEmpty();
    }
}
