/*
 * Lets the user drag a FlowPanelPopup and snaps it back to its computed position when dragged
 * close to it. On press, the listener records the offset between the popup parent's position and
 * the mouse. On each drag, it converts the mouse point from the panel's coordinates to the
 * parent's and adds that offset. If the result is within 15 pixels of computeLocation, it clears
 * suppressLayout and calls updateLocation; otherwise it moves the popup there, sets suppressLayout
 * and shows the hint label.
 */
package com.quarelia.dm._legacy;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

class PanelDragListener2 extends MouseInputAdapter {
    final JPanel parentPanel;
    final JLabel hintLabel;
    /**
     * Shared Point changed in place by mousePressed and read by mouseDragged, so a press must come
     * before the drag that uses it.
     */
    final Point dragOffset;
    final FlowPanelPopup target;

    PanelDragListener2(final FlowPanelPopup target, final Point dragOffset, final JPanel parentPanel, final JLabel hintLabel) {
        this.target = target;
        this.dragOffset = dragOffset;
        this.parentPanel = parentPanel;
        this.hintLabel = hintLabel;
    }

    @Override
    public void mousePressed(final MouseEvent e) {
        this.dragOffset.setLocation(this.target.getParent().getX() - e.getX(), this.target.getParent().getY() - e.getY());
    }

    @Override
    public void mouseDragged(final MouseEvent e) {
      String[] cursorState = FlowPanel.getStrings();
        final Point p = SwingUtilities.convertPoint(this.parentPanel, e.getPoint(), this.target.getParent());
        p.x += this.dragOffset.x;
        p.y += this.dragOffset.y;
        // Example: a computed location of (100,100) and a dragged point of (110,108) are about
        // 12.8 apart, which is under 15, so the popup snaps back.
        if (this.target.computeLocation().distance(p) < 15.0) {
            this.target.suppressLayout = false;
            this.target.updateLocation();
            if (cursorState == null) {
              return;
            }
        }
        this.target.setLocation(p);
        this.target.suppressLayout = true;
        this.hintLabel.setVisible(true);
    }
}
