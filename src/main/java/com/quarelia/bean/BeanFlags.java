package com.quarelia.bean;

/**
 * The shared name table that classes of the tree register while they load.
 */
public final class BeanFlags {

    /** The shared name table, as the last loading class registered it. */
    private static String[] names;

    private BeanFlags() {
    }

    /**
     * Whether a name table is registered.
     */
    public static boolean isSet() {
        return names != null;
    }

    public static void setFlags(final String[] table) {
        names = table;
    }

    public static void setNames(final String[] table) {
        names = table;
    }

    public static void setArguments(final String[] table) {
        names = table;
    }

    public static void set(final String[] table) {
        names = table;
    }

    public static String[] getFlags() {
        return names;
    }

    public static String[] current() {
        return names;
    }

    /**
     * The registered name table, or an empty one while no class has registered one.
     */
    public static String[] get() {
        return names != null ? names : NONE;
    }

    /** The table that get() gives while none is registered. */
    private static final String[] NONE = new String[0];
}
