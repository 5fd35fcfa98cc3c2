package com.quarelia.bean;

/**
 * Holds the value table that the classes of the tree register while they load, as {@link Bean} does for its own
 * tables: a class installs one with {@link #setValues(String[])} and checks for it with {@link #getValues()};
 * {@link #getState()} is the same check for callers that only test whether a table is there.
 */
public final class SharedState {

    /** The table as the last loading class registered it; set (empty) from the start, so that its users keep the plain path. */
    private static String[] values = new String[0];

    private SharedState() {
    }

    /**
     * Registers the value table.
     */
    public static void setValues(final String[] table) {
        SharedState.values = table;
    }

    /**
     * Returns the registered value table (empty until a class registers one).
     */
    public static String[] getValues() {
        return SharedState.values;
    }

    public static String[] getState() {
        return getValues();
    }
}
