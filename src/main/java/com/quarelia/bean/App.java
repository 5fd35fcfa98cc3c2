package com.quarelia.bean;

/**
 * A string-table slot that a class sets while it loads and its readers test for null. It starts set (empty), which
 * keeps its readers on their plain path.
 */
public final class App {

    private static String[] table = new String[0];

    private App() {
    }

    public static String[] getRegistryInstance() {
        return table;
    }

    public static void setFlags(final String[] value) {
        table = value;
    }
}
