package com.quarelia.bean;

/**
 * Registers the string table that a class installs while it loads, as {@link Bean} does, under the name by which
 * some classes call it.
 */
public final class StateCheck {

    private StateCheck() {
    }

    public static void verify(final String[] table) {
        Bean.registerNames(table);
    }
}
