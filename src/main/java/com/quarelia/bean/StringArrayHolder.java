package com.quarelia.bean;

/**
 * An array of strings: as an instance, the array it was made with (a selection of names, see
 * com.quarelia.CheckBoxListHelper); through {@link #set}/{@link #get}, a shared array that classes of the tree set
 * while they load.
 */
public final class StringArrayHolder {

    /** The shared array; unset unless a loading class sets it. */
    private static String[] shared;

    /** The held array. */
    public final String[] array;

    public StringArrayHolder(final String[] array) {
        this.array = array;
    }

    public static void set(final String[] value) {
        shared = value;
    }

    public static String[] get() {
        return shared;
    }
}
