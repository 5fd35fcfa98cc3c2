package com.quarelia.bean;

/**
 * Holds the run-time tables that the classes of the tree register while they run, as {@link Bean} does for its own
 * tables: a class installs one with {@link #set(String[])} or {@link #setFlags(String[])} and checks for it with
 * {@link #current()} or {@link #getFlags()}. Both start set (empty), so that their users keep the plain path.
 */
public final class RuntimeFlags {

    /** The table as the last class registered it with {@link #set(String[])}. */
    private static String[] current = new String[0];

    /** The flag table as the last class registered it with {@link #setFlags(String[])}. */
    private static String[] flags = new String[0];

    private RuntimeFlags() {
    }

    /**
     * Registers the table.
     */
    public static void set(final String[] table) {
        RuntimeFlags.current = table;
    }

    /**
     * Returns the registered table.
     */
    public static String[] current() {
        return RuntimeFlags.current;
    }

    /**
     * Registers the flag table.
     */
    public static void setFlags(final String[] table) {
        RuntimeFlags.flags = table;
    }

    /**
     * Returns the registered flag table.
     */
    public static String[] getFlags() {
        return RuntimeFlags.flags;
    }
}
