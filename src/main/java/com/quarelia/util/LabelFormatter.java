package com.quarelia.util;

/**
 * Makes the label of an item from its name and its description.
 */
public final class LabelFormatter {

    private LabelFormatter() {
    }

    /** The name, followed by the description in brackets where there is one. */
    public static String format(final String name, final String description) {
        if (description == null || description.isEmpty()) {
            return name;
        }
        return name + " (" + description + ")";
    }
}
