/*
 * Lets the user drag the popup dialog by a label panel, and snaps it back to its computed home
 * position when it is dragged near it. A drag within 15 pixels of that position unlocks the popup
 * and hides the label; anywhere else the dialog follows the pointer, is marked locked and shows
 * the label.
 */
package com.quarelia.standardviews;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

class LabelDragListener extends MouseInputAdapter {
    final JPanel panel;
    final ZoomPopup owner;
    final Window window;
    final Point offset;
    final JLabel label;

    LabelDragListener(final ZoomPopup owner, final JPanel panel, final Window dialog, final Point offset, final JLabel label) {
        super();
        this.owner = owner;
        this.panel = panel;
        this.window = dialog;
        this.offset = offset;
        this.label = label;
    }
            
    @Override
    public void mousePressed(final MouseEvent e) {
        // Stores the window's position minus the press point: a window at (200,100) and a press at
        // (10,5) give (190,95). The offset is the caller's Point, updated in place.
        this.offset.setLocation(this.window.getX() - e.getX(), this.window.getY() - e.getY());
    }

    @Override
    public void mouseDragged(final MouseEvent e) {
        // The pointer is converted to window coordinates before the offset is added, so with that
        // offset a point of (30,20) puts the dialog at (220,115).
        final Point p = SwingUtilities.convertPoint(this.panel, e.getPoint(), this.window);
        p.x += this.offset.x;
        p.y += this.offset.y;
        
        final boolean compactMode = ZoomPopup.isCompactMode();
        final Point PopupLocation = this.owner.computePopupLocation();

        if(PopupLocation.distance(p) < 15) {
            this.owner.locked = false;
            this.owner.repositionIfShowing();
            this.label.setVisible(false);
            // In compact mode execution falls through, so the dialog is still moved to p and
            // locked.
            if(!compactMode) return;
        }
        this.owner.popupDialog.setLocation(p);
        this.owner.locked = true;
        this.label.setVisible(true);
    }
}
