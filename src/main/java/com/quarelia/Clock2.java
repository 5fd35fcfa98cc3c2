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

    /** Whether no licence is in force: none loaded, or it has expired. */
    public static boolean isExpired()
    {
        return MatchRules.isExpired();
    }

    /** The value that a licence's coded data store holds under a path; null where it holds none. */
    public static String read(final String path, final com.quarelia.util.BinaryWritable store) throws LicenceReadException
    {
        if (store == null) throw new LicenceReadException(path);
        return store.getValue(path);
    }

    public static PropertyMap create()
    {
        return createResult;
    }
}
