/*
 * Holds one display mode for a panel and lets subclasses react when it changes. Every setMode
 * overload passes into the three-argument form. That form ignores a repeat of the current mode,
 * stores the new one, and calls the onModeChanged hook with the old and new values. It can then
 * scroll through the superclass. The mode starts as STANDARD_SMALL_ALT, so isSmall is true until
 * it is changed.
 */
package com.quarelia.standardviews;

import com.quarelia.DelayedRepaintPanel;

import java.awt.Rectangle;

/**
 * Base class of views that can switch between display modes.
 *
 */
public abstract class ModeView extends DelayedRepaintPanel {

    private PanelLayout mode = PanelLayout.STANDARD_SMALL_ALT;

    /**
	 * @return the current mode of the view
	 */
    public PanelLayout getMode() {
        return this.mode;
    }

    public void setMode(final PanelLayout value) {
        setMode(value, true, true);
    }

    public void setMode(final PanelLayout value, final boolean showInstant) {
        setMode(value, showInstant, true);
    }

    public void setMode(final PanelLayout value, final boolean showInstant, final boolean forceRepaint) {
        if (value == this.mode) {
            return;
        }
        final PanelLayout oldMode = this.mode;
        this.mode = value;
        onModeChanged(oldMode, value, forceRepaint);
        if (showInstant) {
            // Calls the superclass directly because this class overrides scrollRectToVisible to do
            // nothing; the rectangle starts at the origin and spans the preferred size.
            super.scrollRectToVisible(new Rectangle(getPreferredSize()));
        }
    }

    /**
	 * Scrolling is not supported by this class.
	 */
    @Override
    public void scrollRectToVisible(final Rectangle contentRect0) {
    }

    public boolean isSmall() {
        return this.mode == PanelLayout.STANDARD_SMALL_ALT || this.mode == PanelLayout.STANDARD_SMALL;
    }

    public boolean isEditing() {
        return this.mode == PanelLayout.WIDE_LARGE;
    }

    public boolean isDisplayed() {
        return this.mode.isFixed();
    }

    protected void onModeChanged(final PanelLayout oldValue, final PanelLayout newReference, final boolean refreshing) {
    }
}
