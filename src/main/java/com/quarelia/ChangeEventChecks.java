package com.quarelia;

public class ChangeEventChecks
{
    /** Whether the change concerns one of the visible view settings (those ViewSettings.hasVisibleEntry counts). */
    public static boolean hasVisibleEntry(ChangeEvent2 changeEvent3)
    {
        for (Property<?> item : ViewSettings.getAllItems())
        {
            if (item.isVisible() && changeEvent3.affects(item))
                return true;
        }
        return false;
    }
}
