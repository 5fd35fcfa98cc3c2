package com.quarelia.standardviews.common;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * Drags a popup with the mouse. Near its computed position the popup
 * docks there and the label is hidden; elsewhere it follows the mouse,
 * is marked locked and the label is shown.
 */
class LabelDragListener extends MouseInputAdapter {

    @Override
    public void mousePressed(MouseEvent event) {
        this.offset.setLocation(popup.getParent().getX() - event.getX(), popup.getParent().getY() - event.getY());
    }

    @Override
    public void mouseDragged(MouseEvent event) {
        int dialogFlag = DialogLauncher.getDialogFlag();
        Point mouse = SwingUtilities.convertPoint(this.panel, event.getPoint(), popup.getParent());
        mouse.x += offset.x;
        mouse.y += offset.y;

        Point current = popup.computeLocation();
        if (current.distance(mouse) < DRAG_LOCK_RADIUS) {
            popup.locked = false;
            popup.updateLocation();
            label.setVisible(false);
            if (dialogFlag != 0) {
                return;
            }
        }
        popup.setLocation(mouse);
        popup.locked = true;
        label.setVisible(true);
    }

    /* ------------- state ------------- */

    /** Distance below which dragging snaps back to docked position. */
    private static final double DRAG_LOCK_RADIUS = 15.0;

    final ZoomPopupWindow popup;
    final Point offset;
    final JPanel panel;
    final JLabel label;

    LabelDragListener(ZoomPopupWindow popup, Point offset, JPanel panel, JLabel label) {
        this.popup = popup;
        this.offset = offset;
        this.panel = panel;
        this.label = label;
    }
}
