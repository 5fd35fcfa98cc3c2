package com.quarelia.bean;

/**
 * An entry of the flag tables that builders keep; the class also holds the string table that the classes of the
 * tree register while they load, as {@link Bean} does for its own tables: a class installs one with
 * {@link #setFlags(String[])}.
 */
public final class Flag {

    /** The table as the last loading class registered it; unset until one does. */
    private static String[] strings;

    public Flag() {
    }

    /**
     * Registers the string table.
     */
    public static void setFlags(final String[] table) {
        Flag.strings = table;
    }
}
