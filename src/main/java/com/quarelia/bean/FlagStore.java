package com.quarelia.bean;

/**
 * Holds the flag table that the classes of the tree register while they load, as {@link Bean} does for its own
 * tables: a class installs one with {@link #setFlags(String[])}.
 */
public final class FlagStore {

    /** The table as the last loading class registered it; unset until one does. */
    private static String[] flags;

    private FlagStore() {
    }

    /**
     * Registers the flag table.
     */
    public static void setFlags(final String[] table) {
        FlagStore.flags = table;
    }
}
