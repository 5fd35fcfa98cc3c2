package com.quarelia.standardviews;

/**
 * A banner with a check: its toggle (ToggleActionListener) turns the check over and has the banner apply it.
 */
interface Banner {

    boolean isChecked();

    void setChecked(boolean checked);

    /** Applies what the check now says. */
    void apply();
}
