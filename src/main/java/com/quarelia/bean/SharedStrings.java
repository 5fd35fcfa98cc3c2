package com.quarelia.bean;

/**
 * A string table slot that classes set while they run and read back. It starts empty (null).
 */
public final class SharedStrings {

    private static String[] strings;

    private SharedStrings() {
    }

    public static String[] getStrings() {
        return strings;
    }

    public static void setStrings(final String[] value) {
        strings = value;
    }
}
