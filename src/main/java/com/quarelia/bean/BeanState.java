package com.quarelia.bean;

/**
 * The shared name table that classes of the tree register while they load.
 */
public final class BeanState {

    /** The shared name table, as the last loading class registered it. */
    private static String[] names;

    private BeanState() {
    }

    public static void setState(final String[] table) {
        names = table;
    }

    public static void setFlags(final String[] table) {
        names = table;
    }

    public static void setMarkers(final String[] table) {
        names = table;
    }

    public static void register(final String[] table) {
        names = table;
    }

    public static void setStrings(final String[] table) {
        names = table;
    }

    public static void init(final String[] table) {
        names = table;
    }

    public static String[] getState() {
        return names;
    }

    public static String[] current() {
        return names;
    }

    public static String[] getStringTable() {
        return names;
    }

    public static String[] getMarkers() {
        return names;
    }

    public static String[] getCurrent() {
        return names;
    }

    public static String[] getFlags() {
        return names;
    }
}
