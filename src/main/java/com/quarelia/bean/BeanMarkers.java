package com.quarelia.bean;

/**
 * The string table that a class installs while it loads, as {@link Bean} keeps it, under the name by which some
 * classes set and read it.
 */
public final class BeanMarkers {

    private BeanMarkers() {
    }

    public static void set(final String[] table) {
        Bean.registerNames(table);
    }

    public static void setMarkers(final String[] table) {
        Bean.setMarkers(table);
    }

    /**
     * Returns the registered table, or null while no class has registered one.
     */
    public static String[] current() {
        return Bean.current();
    }

    public static String[] getMarkers() {
        return Bean.getMarkers();
    }
}
