package com.quarelia;

public class BuildFlags
{
    private static int level;

    public static int level()
    {
        return level;
    }
}
