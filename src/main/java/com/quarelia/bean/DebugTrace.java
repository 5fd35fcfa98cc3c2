package com.quarelia.bean;

/**
 * Holds the trace table that the classes of the tree register while they load, as {@link Bean} does for its own
 * tables: a class installs one with {@link #dump(String[])} or {@link #log(String[])}.
 */
public final class DebugTrace {

    /** The table as the last loading class registered it; unset until one does. */
    private static String[] trace;

    private DebugTrace() {
    }

    /**
     * Registers the trace table.
     */
    public static void dump(final String[] table) {
        DebugTrace.trace = table;
    }

    /**
     * Registers the trace table.
     */
    public static void log(final String[] table) {
        DebugTrace.trace = table;
    }
}
