package com.quarelia.bean;

/**
 * A string-table slot that a class sets while it loads and its readers test for null. It starts set (empty), which
 * keeps its readers on their plain path.
 */
public final class BeanRuntime {

    private static String[] table = new String[0];

    private BeanRuntime() {
    }

    public static String[] current() {
        return table;
    }

    public static void run(final String[] value) {
        table = value;
    }
}
