package com.quarelia.bean;

/**
 * Registers the string table that a class installs while it loads, as {@link Bean#run(String[])} does, under the
 * name by which some classes call it.
 */
public final class BeanRunner {

    private BeanRunner() {
    }

    /**
     * Registers the table.
     */
    public static void run(final String[] table) {
        Bean.registerNames(table);
    }
}
