package com.quarelia.util;

/**
 * The message lookup of {@link Messages}, under the name that part of its callers use.
 */
public class MessageFormatter extends Messages {

    protected MessageFormatter() {
    }

    public static String $(final String key) {
        return get(key);
    }

    /** Answers the description text under the key. */
    public static String getDescriptionText(final String key) {
        return getDescription(key);
    }
}
