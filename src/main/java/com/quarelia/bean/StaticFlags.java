package com.quarelia.bean;

/**
 * Holds the flag table that the classes of the tree register while they load, as {@link Bean} does for its own
 * tables: a class installs one with {@link #setFlags(String[])} and checks for it with {@link #currentState()}.
 */
public final class StaticFlags {

    /** The table as the last loading class registered it; set (empty) from the start, so that its users keep the plain path. */
    private static String[] flags = new String[0];

    private StaticFlags() {
    }

    /**
     * Registers the flag table.
     */
    public static void setFlags(final String[] table) {
        StaticFlags.flags = table;
    }

    /**
     * Returns the registered flag table (empty until a class registers one).
     */
    public static String[] currentState() {
        return StaticFlags.flags;
    }
}
