package com.quarelia.standardviews.common;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Follows the mouse for the stats panel while it is placed: its buttons show while the mouse is over the
 * panel and hide when it leaves. Stops listening once the panel is no longer shown.
 */
class InternalCodeHelper implements AWTEventListener {

    @Override
    public void eventDispatched(AWTEvent event) {
        if (!(event instanceof MouseEvent)) {
            return;
        }
        if (!panel.isShowing()) {
            panel.detachListener();
            return;
        }
        final MouseEvent me = (MouseEvent) event;
        final Object source = me.getSource();
        if (!(source instanceof Component)) {
            return;
        }
        final Point p = SwingUtilities.convertPoint((Component) source, me.getPoint(), panel);
        panel.setButtonsVisible(panel.contains(p));
    }

    /* ------------- state ------------- */

    final StatsPanel panel;

    InternalCodeHelper(StatsPanel panel) {
        this.panel = panel;
    }
}
