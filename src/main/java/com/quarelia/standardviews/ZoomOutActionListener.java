/*
 * Each action sets the panel workspace's zoom control to level 1. This is a fixed level, so
 * repeated clicks do not keep zooming out.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomOutActionListener
implements ActionListener {
    final StandardViewsPanel panel;

    ZoomOutActionListener(StandardViewsPanel standardViewsPanel) {
        this.panel = standardViewsPanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.panel.workspace.getZoomControl().setZoomLevel(1);
    }
}
