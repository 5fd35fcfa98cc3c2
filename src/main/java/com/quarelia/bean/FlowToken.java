package com.quarelia.bean;

/**
 * Holds the string table that the classes of the tree register while they load, as {@link Bean} does for its own
 * tables: a class installs one with {@link #setStrings(String[])} and checks for it with {@link #current()}.
 */
public final class FlowToken {

    /** The table as the last loading class registered it; unset until one does. */
    private static String[] strings;

    private FlowToken() {
    }

    /**
     * Registers the string table.
     */
    public static void setStrings(final String[] table) {
        FlowToken.strings = table;
    }

    /**
     * Returns the registered string table, or null when no class has registered one.
     */
    public static String[] current() {
        return FlowToken.strings;
    }
}
