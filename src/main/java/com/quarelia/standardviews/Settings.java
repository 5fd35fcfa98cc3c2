package com.quarelia.standardviews;

/**
 * The settings state that tells whether a view's rows are grouped (Named reads it when it is made and reset).
 */
final class Settings {

    /** The settings state of the views. */
    static final Settings DEFAULT = new Settings();

    private Settings() {
    }

    /** Whether the view's grouping is enabled: the view supports grouping and has columns to group its rows by. */
    boolean isEnabled(ActionTarget target) {
        return target.supportsGrouping() && !target.groupingState.getGroupColumns().isEmpty();
    }
}
