package com.quarelia.bean;

/**
 * Holds the flag table that the classes of the tree register while they load, as {@link Bean} does for its own
 * tables: a class installs one with {@link #setFlags(String[])} and checks for it with {@link #currentState()}.
 */
public final class StaticFlags {

    /** The table as the last loading class registered it; unset until one does. */
    private static String[] flags;

    private StaticFlags() {
    }

    /**
     * Registers the flag table.
     */
    public static void setFlags(final String[] table) {
        StaticFlags.flags = table;
    }

    /**
     * Returns the registered flag table, or null when no class has registered one.
     */
    public static String[] currentState() {
        return StaticFlags.flags;
    }
}
