package com.quarelia.bean;

/**
 * The shared bean table and name table that classes of the tree register while they load. An instance is
 * the options of one read, labelled with what is being read.
 */
public final class BeanContext extends SerializerOptions {

    /** What is being read (TableCodec's column metadata). */
    public String label;

    /** The shared bean table; unset unless a loading class installs one. */
    private static Bean[] beans;

    /** The shared name table, as the last loading class registered it. */
    private static String[] names;

    public BeanContext() {
    }

    public static Bean[] beans() {
        return beans;
    }

    public static Bean[] activeBeans() {
        return beans;
    }

    public static Bean[] getActiveBeans() {
        return beans;
    }

    public static void setBeans(final Bean[] table) {
        beans = table;
    }

    public static String[] current() {
        return names;
    }

    public static String[] getCurrent() {
        return names;
    }

    public static String[] getArguments() {
        return names;
    }

    public static void push(final String[] table) {
        names = table;
    }

    public static void setArguments(final String[] table) {
        names = table;
    }

    public static void setFlags(final String[] table) {
        names = table;
    }

    public static void start(final String[] table) {
        names = table;
    }
}
