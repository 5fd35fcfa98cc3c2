package com.quarelia;

public class BuildFlags
{
    private static int level;

    public static int level()
    {
        // nothing in this program sets this flag: it reads as unset
        return 0;
    }

    public static int mode()
    {
        return level;
    }

    public static int getMode()
    {
        return level;
    }

    public static boolean isEnabled()
    {
        return level != 0;
    }

    public static boolean isDebug()
    {
        return level != 0;
    }
}
