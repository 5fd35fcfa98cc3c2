/*
 * Text pane whose preferred viewport width is fixed at 600 pixels while its content wraps to
 * whatever width the viewport actually has.
 */
package com.quarelia.util;

import com.quarelia.StyledEditorPane;

import java.awt.Dimension;

class FixedWidthScrollable extends StyledEditorPane {
    final BugReportPanel panel;

    FixedWidthScrollable(BugReportPanel panel) {
        this.panel = panel;
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        Dimension d = super.getPreferredScrollableViewportSize();
        d.width = 600;
        return d;
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
        return true;
    }

}
