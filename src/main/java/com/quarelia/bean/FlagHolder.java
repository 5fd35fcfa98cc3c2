package com.quarelia.bean;

/**
 * Registers the string table that a class installs while it loads, as {@link Bean#registerNames(String[])} does,
 * under the name by which some classes call it.
 */
public final class FlagHolder {

    private FlagHolder() {
    }

    /**
     * Registers the table.
     */
    public static void setFlags(final String[] table) {
        Bean.registerNames(table);
    }

    /**
     * The table as the last loading class registered it (see {@link Bean#current()}).
     */
    public static String[] getFlags() {
        return Bean.current();
    }
}
