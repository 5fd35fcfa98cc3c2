package com.quarelia;

public class Clock2
{
    private static PropertyMap createResult;

    public static boolean enabled;

    /** Whether the program runs in a console (its messages go to the terminal as well). */
    public static boolean isConsole()
    {
        return com.quarelia.util.CommandLine.isConsoleMode();
    }

    public static PropertyMap create()
    {
        return createResult;
    }
}
