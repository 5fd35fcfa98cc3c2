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

    /**
     * The menus and toolbar buttons that the document shows, as the toolbar options menu saved them under
     * {@link com.quarelia.Constants#TOOLBAR_SETTINGS}; the defaults (all shown) while it saved none.
     */
    public static ToolbarSettings loadSettings(final com.quarelia.DataTable2 document) {
        final ToolbarSettings settings = document == null ? null
                : com.quarelia.Constants.TOOLBAR_SETTINGS.getValueOr(document, null);
        return settings != null ? settings : new ToolbarSettings();
    }
}
