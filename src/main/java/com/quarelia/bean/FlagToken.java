package com.quarelia.bean;

/**
 * An entry of the flag tables that keys keep; the class also holds the string table that the classes of the tree
 * register while they load, as {@link Bean} does for its own tables: a class installs one with
 * {@link #register(String[])} and checks for it with {@link #current()}.
 */
public final class FlagToken {

    /** The table as the last loading class registered it; set (empty) from the start, so that its users keep the plain path. */
    private static String[] strings = new String[0];

    public FlagToken() {
    }

    /**
     * Registers the string table.
     */
    public static void register(final String[] table) {
        FlagToken.strings = table;
    }

    /**
     * Returns the registered string table (empty until a class registers one).
     */
    public static String[] current() {
        return FlagToken.strings;
    }
}
