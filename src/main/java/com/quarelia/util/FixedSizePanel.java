package com.quarelia.util;

import com.quarelia.TrackedTextField;

import java.awt.Dimension;

/**
 * Text field whose minimum size equals its preferred size, so layout managers that respect minimum
 * sizes cannot shrink it below its preferred width.
 */
class FixedSizePanel extends TrackedTextField {
    final BugReportPanel owner;

    FixedSizePanel(BugReportPanel owner, int size) {
        super(size);
        this.owner = owner;
    }

    @Override
    public Dimension getMinimumSize() {
        return this.getPreferredSize();
    }
}
