/*
 * Handles a mouse release by clearing the popup's suppressLayout flag, calling updateLocation on
 * the popup, and then hiding the given label.
 */
package com.quarelia.dm._legacy;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

class HideOnReleaseListener extends MouseAdapter {
    final FlowPanelPopup owner;
    final JLabel label;

    HideOnReleaseListener(final FlowPanelPopup owner, final JLabel label) {
        super();
        this.owner = owner;
        this.label = label;
    }

    @Override
    public void mouseReleased(final MouseEvent e) {
        owner.suppressLayout = false;
        owner.updateLocation();
        label.setVisible(false);
    }
}
