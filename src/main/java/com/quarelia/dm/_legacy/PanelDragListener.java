/*
 * Each of the five handlers calls the owner method of the same event kind with the event's source
 * component and point. Entered, exited and wheel events keep MouseInputAdapter's empty defaults,
 * so the owner never hears of them.
 */
package com.quarelia.dm._legacy;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

/**
 * Forwards the pointer events of a panel to the drag tool that its
 * {@link DragOverlaySupport} lays over it.
 */
class PanelDragListener extends MouseInputAdapter {
    final DragOverlaySupport owner;

    PanelDragListener(final DragOverlaySupport owner) {
        this.owner = owner;
    }

    @Override
    public void mousePressed(final MouseEvent e) {
        this.owner.onPress(e.getComponent(), e.getPoint());
    }

    @Override
    public void mouseMoved(final MouseEvent e) {
        this.owner.onMove(e.getComponent(), e.getPoint());
    }

    @Override
    public void mouseDragged(final MouseEvent e) {
        this.owner.onDrag(e.getComponent(), e.getPoint());
    }

    @Override
    public void mouseReleased(final MouseEvent e) {
        this.owner.onRelease(e.getComponent(), e.getPoint());
    }

    @Override
    public void mouseClicked(final MouseEvent e) {
        // Swing delivers a click after its press and release, so onClick comes after onRelease for
        // the same gesture.
        this.owner.onClick(e.getComponent(), e.getPoint());
    }
}
