package com.quarelia;

public class AppContext6
{
    /** Whether the program runs with debugging on (the debug flags). */
    public static boolean isDebugMode()
    {
        return DebugFlags.isEnabled();
    }

    /** Whether the program traces its steps (the debug flags). */
    public static boolean isTraceMode()
    {
        return DebugFlags.isTracing();
    }
}
