package com.quarelia.bean;

/**
 * Holds the marker table that the classes of the tree register while they load, as {@link Bean} does for its own
 * tables: a class installs one with {@link #mark(String[])}.
 */
public final class Markers {

    /** The table as the last loading class registered it; unset until one does. */
    private static String[] markers;

    private Markers() {
    }

    /**
     * Registers the marker table.
     */
    public static void mark(final String[] table) {
        Markers.markers = table;
    }
}
