package com.quarelia.bean;

/**
 * Holds the flag and state tables that the classes of the tree register while they run, as {@link Bean} does for its
 * own tables: a class installs one with {@link #setFlags(String[])} or {@link #setState(String[])} and checks for it
 * with {@link #getFlags()} or {@link #getState()}. Both start set (empty), so that their users keep the plain path.
 */
public final class StateFlags {

    /** The flag table as the last class registered it. */
    private static String[] flags = new String[0];

    /** The state table as the last class registered it. */
    private static String[] state = new String[0];

    private StateFlags() {
    }

    /**
     * Registers the flag table.
     */
    public static void setFlags(final String[] table) {
        StateFlags.flags = table;
    }

    /**
     * Returns the registered flag table.
     */
    public static String[] getFlags() {
        return StateFlags.flags;
    }

    /**
     * Registers the state table.
     */
    public static void setState(final String[] table) {
        StateFlags.state = table;
    }

    /**
     * Returns the registered state table.
     */
    public static String[] getState() {
        return StateFlags.state;
    }
}
