package com.quarelia.bean.restapi;

import com.quarelia.bean.Bean;

/**
 * The shared state that the REST bean classes check while they run: the name table of {@link Bean} and a flag that
 * they toggle.
 */
public final class ApiFlags {

    /** The flag as the last class set it. */
    private static boolean flag;

    private ApiFlags() {
    }

    /**
     * Returns the shared name table, or null when no loading class has registered one.
     */
    public static String[] getFlags() {
        return Bean.getFlagNames();
    }

    /**
     * Registers the shared name table.
     */
    public static void setFlags(final String[] table) {
        Bean.setFlagNames(table);
    }

    public static boolean isSet() {
        return ApiFlags.flag;
    }

    public static void set(final boolean value) {
        ApiFlags.flag = value;
    }
}
