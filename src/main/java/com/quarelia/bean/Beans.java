package com.quarelia.bean;

/**
 * The bean helpers of {@link BeanUtils3} under the name by which some bean classes call them, with the shared tables
 * of {@link Bean} that they read.
 */
public class Beans extends BeanUtils3 {

    protected Beans() {
    }

    /** The shared bean table, or null while no loading class installed one. */
    public static Bean[] getCallbacks() {
        return Bean.getRegistry();
    }

    /** The registry bean of the running program, or null when the slot is empty. */
    public static Bean getInstance() {
        return Bean.getRegistryInstance();
    }

    public static Bean current() {
        return Bean.getRegistryInstance();
    }

    /** Installs the shared name table. */
    public static void run(final String[] table) {
        Bean.registerNames(table);
    }

    public static boolean isEquivalentNested(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }
}
