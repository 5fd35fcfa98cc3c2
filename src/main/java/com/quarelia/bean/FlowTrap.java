package com.quarelia.bean;

/**
 * The string table that a class installs on its flow-mode path, as {@link Bean} keeps it, under the name by which
 * some classes set it.
 */
public final class FlowTrap {

    private FlowTrap() {
    }

    public static void trigger(final String[] table) {
        Bean.registerNames(table);
    }
}
