package com.quarelia.standardviews;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * On mouse release, unlocks the owning ZoomPopup, repositions it and hides the label.
 */
class ReleaseUnlocker extends MouseAdapter {

    final JLabel label;
    final ZoomPopup owner;

    ReleaseUnlocker(ZoomPopup owner, JLabel label) {
        this.owner = owner;
        this.label = label;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        owner.locked = false;
        owner.repositionIfShowing();
        label.setVisible(false);
    }
    
}
