package com.quarelia.bean;

/**
 * The shared name table that classes of the tree register while they load.
 */
public final class BeanLauncher {

    /** The shared name table, as the last loading class registered it. */
    private static String[] names;

    private BeanLauncher() {
    }

    public static void launch(final String[] table) {
        names = table;
    }

    public static String[] instance() {
        return names;
    }
}
