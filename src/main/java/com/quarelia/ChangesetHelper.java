package com.quarelia;

public class ChangesetHelper
{
    private static boolean isNoOpUpdate;

    public static boolean isNoOpUpdate(FragmentChange fragmentChange)
    {
        return isNoOpUpdate;
    }
}
