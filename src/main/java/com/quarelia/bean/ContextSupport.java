package com.quarelia.bean;

/**
 * Registers the string table that a class installs while it loads, as {@link Bean} does, under the name by which
 * some classes call it.
 */
public final class ContextSupport {

    private ContextSupport() {
    }

    public static void initialize(final String[] table) {
        Bean.registerNames(table);
    }
}
