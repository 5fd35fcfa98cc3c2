package com.quarelia;

public class Colors
{
    /** Control-flow marker that the mobile web-app service reads and sets. */
    private static boolean state;

    public static boolean getState()
    {
        return state;
    }

    public static void setState(boolean value)
    {
        state = value;
    }
}
