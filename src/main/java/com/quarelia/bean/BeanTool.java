package com.quarelia.bean;

/**
 * Registers the string table that a class installs while it loads, as {@link Bean} does, under the name by which
 * some classes call it.
 */
public final class BeanTool {

    private BeanTool() {
    }

    public static void run(final String[] table) {
        Bean.registerNames(table);
    }

    public static void process(final String[] table) {
        Bean.registerNames(table);
    }

    public static void main(final String[] table) {
        Bean.registerNames(table);
    }
}
