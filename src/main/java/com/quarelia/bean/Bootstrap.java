package com.quarelia.bean;

/**
 * Holds the string table that a task installs after its first run.
 */
public final class Bootstrap {

    private static String[] table;

    private Bootstrap() {
    }

    /**
     * Installs the given table.
     */
    public static void run(final String[] strings) {
        table = strings;
    }
}
