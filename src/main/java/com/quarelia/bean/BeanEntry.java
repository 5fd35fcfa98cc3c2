package com.quarelia.bean;

/**
 * An entry of the tables that the classes of the tree keep while they load, and the string table that they
 * register beside them, as {@link Bean} does for its own tables.
 */
public final class BeanEntry {

    /** The table as the last loading class registered it; unset until one does. */
    private static String[] strings;

    private BeanEntry() {
    }

    /**
     * Registers the string table.
     */
    public static void setStrings(final String[] table) {
        BeanEntry.strings = table;
    }

    public static void register(final String[] table) {
        setStrings(table);
    }

    public static void run(final String[] table) {
        setStrings(table);
    }

    /**
     * Returns the registered string table, or null when no class has registered one.
     */
    public static String[] getDefault() {
        return BeanEntry.strings;
    }
}
