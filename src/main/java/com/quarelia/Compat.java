package com.quarelia;

public class Compat
{
    public DataTable2 context;
    private static Object settings;
    private static boolean legacy;

    public static Compat current()
    {
        return new Compat();
    }

    public static Object getSettings()
    {
        return settings;
    }

    public static boolean isLegacy()
    {
        return legacy;
    }

    /** Whether a launched process runs in a work folder named for the version and edition (the application bundle on macOS). */
    public static boolean hasVersionedWorkDir()
    {
        return PlatformDetector.isMac();
    }

    /** Whether a command is launched as an array of arguments through its wrapper (on Windows) rather than as one line. */
    public static boolean requiresWrapperArg()
    {
        return PlatformDetector.isWindows();
    }
}
