/*
 * Mouse listener for edge-drag resizing on a ResizeSupport. A press records start coordinates for
 * whichever of the right and bottom edges it hits. A release applies the computed size, notifies
 * the resize listener, and resets the drag state and cursor.
 */
package com.quarelia;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SelectionMouseAdapter extends MouseAdapter {

    SelectionMouseAdapter(ResizeSupport ctrl) {
        this.owner = ctrl;
    }

    @Override
    public void mousePressed(MouseEvent evt) {
        // -1 marks an axis with no drag, and both are cleared first, so a press on neither edge
        // leaves no drag started.
        owner.dragStartX = -1;
        owner.dragStartY = -1;
        owner.direction = ResizeDirection.NONE;
        if (owner.isInRightEdge(evt)) {
            owner.dragStartX = evt.getX();
        }
        if (owner.isInBottomEdge(evt)) {
            owner.dragStartY = evt.getY();
        }
    }

    @Override
    public void mouseExited(MouseEvent evt) {
        // Restores the cursor only while direction is NONE, so leaving the component mid-resize
        // keeps the current cursor.
        if (owner.direction == ResizeDirection.NONE && owner.component.getCursor() != Cursor.getDefaultCursor()) {
            owner.component.setCursor(Cursor.getDefaultCursor());
        }
    }

    @Override
    public void mouseReleased(MouseEvent evt) {
        if (owner.direction != ResizeDirection.NONE) {
            // The size is applied only when a direction was set; onResizeEnd still fires after
            // every release.
            owner.sizeable.apply(owner.computeResizedSize(evt));
        }
        if (owner.listener != null) {
            owner.listener.onResizeEnd();
        }
        owner.dragStartX = -1;
        owner.dragStartY = -1;
        owner.direction = ResizeDirection.NONE;
        if (owner.component.getCursor() != Cursor.getDefaultCursor()) {
            owner.component.setCursor(Cursor.getDefaultCursor());
        }
    }

    final ResizeSupport owner;
}
