package com.quarelia.bean;

/**
 * The shared name table that classes of the tree register while they load.
 */
public final class BeanState {

    /** The shared name table, as the last loading class registered it. */
    private static String[] names;

    /** The shared code table; unset unless a loading class installs one. */
    private static int[] codes;

    /** The shared bean table; unset unless a loading class installs one. */
    private static Bean[] beans;

    /** The shared entry table; unset unless a loading class installs one. */
    private static BeanEntry[] entries;

    /** The shared counter, as the last class stored it. */
    private static int count;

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

    public static void setCodes(final int[] table) {
        codes = table;
    }

    public static int[] getCodes() {
        return codes;
    }

    public static void setStringTable(final String[] table) {
        names = table;
    }

    public static void store(final String[] table) {
        names = table;
    }

    public static String[] lookup() {
        return names;
    }

    public static void setBeans(final Bean[] table) {
        beans = table;
    }

    public static Bean[] getBeans() {
        return beans;
    }

    public static Bean[] capture() {
        return beans;
    }

    public static void setEntries(final BeanEntry[] table) {
        entries = table;
    }

    public static void store(final int value) {
        count = value;
    }

    public static int load() {
        return count;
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
