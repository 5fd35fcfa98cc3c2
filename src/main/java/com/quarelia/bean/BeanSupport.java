package com.quarelia.bean;

/**
 * The comparison helpers of {@link BeanUtils3} under the name by which some classes call them, with the shared
 * name table and bean table that those classes register while they load.
 */
public final class BeanSupport extends BeanUtils3 {

    /** The shared name table, as the last loading class registered it. */
    private static String[] names;

    /** The shared bean table. */
    private static Bean[] beans;

    private BeanSupport() {
    }

    /**
     * Sets an attribute of the element that a bean is written to.
     */
    public static void setAttribute(final org.jdom2.Element element, final String name, final String value) {
        element.setAttribute(name, value);
    }

    public static Bean[] getBeans() {
        return beans;
    }

    public static void register(final Bean[] table) {
        beans = table;
    }

    public static void setStringTable(final String[] table) {
        names = table;
    }

    public static void process(final String[] table) {
        names = table;
    }

    public static void setArguments(final String[] table) {
        names = table;
    }

    public static void prepare(final String[] table) {
        names = table;
    }

    public static void handle(final String[] table) {
        names = table;
    }

    public static void setSentinel(final String[] table) {
        names = table;
    }

    public static void update(final String[] table) {
        names = table;
    }

    public static void apply(final String[] table) {
        names = table;
    }

    public static void setFlags(final String[] table) {
        names = table;
    }

    public static void launch(final String[] table) {
        names = table;
    }

    public static void check(final String[] table) {
        names = table;
    }

    public static void init(final String[] table) {
        names = table;
    }

    public static void processArgs(final String[] table) {
        names = table;
    }

    /**
     * Reads the tree's copy flag, as the loading classes do before they start; see {@link BeanUtils3#getField()}.
     */
    public static boolean initialize() {
        return getField();
    }

    public static String[] getStringTable() {
        return names;
    }

    public static String[] getArguments() {
        return names;
    }

    public static String[] getSentinel() {
        return names;
    }

    public static String[] current() {
        return names;
    }

    public static String[] getFlags() {
        return names;
    }

    public static String[] getInstance() {
        return names;
    }
}
