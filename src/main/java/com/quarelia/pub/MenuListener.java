package com.quarelia.pub;

import javax.swing.MenuSelectionManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Closes the active overlay panel when the menus close while the pointer is outside it, as
 * {@link PanelChangeListener} does for a click outside it.
 */
class MenuListener implements ChangeListener {

    final OverlayPanel2 panel;

    MenuListener(OverlayPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        if (MenuSelectionManager.defaultManager().getSelectedPath().length > 0) {
            return;
        }
        if (!panel.isHovering() && !panel.isAnimating()) {
            panel.setActive(false);
        }
    }
}
