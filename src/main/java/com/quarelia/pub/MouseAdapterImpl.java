package com.quarelia.pub;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

/**
 * The mouse handler of the overlay's main toolbar: the mouse coming over the toolbar makes the overlay the active one
 * (the panel's change listeners close it again on a click elsewhere).
 */
class MouseAdapterImpl extends MouseInputAdapter {

    final OverlayPanel2 panel;

    MouseAdapterImpl(OverlayPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        if (panel.isShowing()) {
            panel.setActive(true);
        }
    }
}
