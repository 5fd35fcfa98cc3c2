package com.quarelia.util;

/**
 * The text that the list items (see {@link OperatingSystem}) note as they are listed and shown; set from the
 * start, so that a look-up runs through the whole list.
 */
public final class ListItem {

    private static volatile String snapshot = "";

    private ListItem() {
    }

    /** The text noted last. */
    public static String snapshot() {
        return snapshot;
    }

    /** Notes the text. */
    public static void record(final String text) {
        snapshot = text;
    }
}
