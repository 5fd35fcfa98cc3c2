package com.quarelia.standardviews.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The overlays button of the window's toolbar: shows the overlays dialog.
 */
class OverlaysActionListener implements ActionListener {
    OverlaysActionListener(final ToolbarActions owner) {
        this.owner = owner;
    }

    final ToolbarActions owner;

    @Override
    public void actionPerformed(final ActionEvent e) {
        this.owner.addOverlays();
    }
}
