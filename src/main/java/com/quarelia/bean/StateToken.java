package com.quarelia.bean;

/**
 * Holds the token table that the classes of the tree register while they load, as {@link Bean} does for its own
 * tables: a class installs one with {@link #register(String[])}; {@link #current()} gives its first token, or null
 * while no class has registered a table or the table holds none.
 */
public final class StateToken {

    /** The table as the last loading class registered it; unset until one does. */
    private static String[] tokens;

    private StateToken() {
    }

    /**
     * Registers the token table.
     */
    public static void register(final String[] table) {
        StateToken.tokens = table;
    }

    /**
     * Returns the first token of the registered table, or null.
     */
    public static String current() {
        final String[] table = StateToken.tokens;
        return table == null || table.length == 0 ? null : table[0];
    }

    public static String value() {
        return current();
    }
}
