package com.quarelia.bean;

/**
 * Holds the string table that a task installs after its first run.
 */
public final class Startup {

    private static String[] table;

    private Startup() {
    }

    /**
     * Installs the given table.
     */
    public static void run(final String[] strings) {
        table = strings;
    }
}
