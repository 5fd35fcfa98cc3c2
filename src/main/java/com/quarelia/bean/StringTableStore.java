package com.quarelia.bean;

/**
 * Registers the string table that a class installs while it loads, as {@link Bean} does, under the name by which
 * some classes call it.
 */
public final class StringTableStore {

    private StringTableStore() {
    }

    public static void setStringTable(final String[] table) {
        Bean.registerNames(table);
    }
}
