package com.quarelia;

import com.quarelia.util.HttpRequest2;

public class ControlFlags
{
    private static String[] current;
    private static int[] getResult;
    private static int[] flags;
    private static int level;
    private HttpRequest2 options;
    private static String[] stringFlags;

    public static ControlFlags createEmpty()
    {
        ControlFlags result = new ControlFlags();
        return result;
    }

    public static String[] current()
    {
        return current;
    }

    public static int[] get()
    {
        return getResult;
    }

    public static int[] getFlags()
    {
        return flags;
    }

    public static int level()
    {
        return level;
    }

    public static void setFlags(int[] values)
    {
        flags = values;
    }

    public void setOptions(HttpRequest2 httpRequest2)
    {
        this.options = httpRequest2;
    }

    public static String[] stringFlags()
    {
        return stringFlags;
    }
}
