package com.quarelia.bean;

/**
 * Holds a shared array of strings that classes of the tree set while they load.
 */
public final class StringArrayHolder {

    /** The held array; unset unless a loading class sets it. */
    public static String[] array;

    private StringArrayHolder() {
    }

    public static void set(final String[] value) {
        array = value;
    }

    public static String[] get() {
        return array;
    }
}
