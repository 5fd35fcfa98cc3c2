package com.quarelia.pub;

/**
 * The shared string table of the toolbar options menu ({@link ToolbarOptionsMenu}); none is set until the menu
 * finds no bean registry.
 */
public final class ToolbarHelper {

    private static String[] strings;

    private ToolbarHelper() {
    }

    public static String[] getStrings() {
        return strings;
    }

    public static void setStrings(final String[] strings) {
        ToolbarHelper.strings = strings;
    }
}
