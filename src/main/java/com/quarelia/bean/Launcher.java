package com.quarelia.bean;

/**
 * Registers the string table that a class installs while it loads, as {@link Bean#registerNames(String[])} does,
 * under the name by which some classes call it.
 */
public final class Launcher {

    private Launcher() {
    }

    /**
     * Registers the table.
     */
    public static void launch(final String[] table) {
        Bean.registerNames(table);
    }
}
