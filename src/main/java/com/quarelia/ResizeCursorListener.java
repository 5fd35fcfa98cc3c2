/*
 * Handles the mouse-motion side of resizing for a ResizeSupport owner. It reads and writes the
 * owner's fields: dragStartX and dragStartY, where -1 means unset, plus direction, listener,
 * sizeable and component. Moving the pointer picks a resize or default cursor from the right and
 * bottom edge tests and the CursorHelper mode. Dragging derives a direction from which drag starts
 * are set and reports the proposed bounds to the owner's listener.
 */
package com.quarelia;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class ResizeCursorListener extends MouseMotionAdapter {

    final ResizeSupport owner;

    ResizeCursorListener(final ResizeSupport owner) {
        this.owner = owner;
    }

    @Override
    public void mouseDragged(final MouseEvent e) {
        // Later checks override earlier ones: X alone gives HORIZONTAL, Y alone gives VERTICAL,
        // and both give BOTH. With neither set, the direction from before is kept, not reset to
        // NONE.
        if (this.owner.dragStartX != -1) {
            this.owner.direction = ResizeDirection.HORIZONTAL;
        }
        if (this.owner.dragStartY != -1) {
            this.owner.direction = ResizeDirection.VERTICAL;
        }
        if (this.owner.dragStartX != -1 && this.owner.dragStartY != -1) {
            this.owner.direction = ResizeDirection.BOTH;
        }
        // Nothing is reported without a listener or while direction is NONE. The rectangle keeps
        // the sizeable's current location and takes its size from computeResizedSize.
        if (this.owner.listener != null && this.owner.direction != ResizeDirection.NONE) {
            final Point origin = this.owner.sizeable.getLocation();
            final Dimension newSize = this.owner.computeResizedSize(e);
            this.owner.listener.resized(new Rectangle(origin.x, origin.y, newSize.width, newSize.height));
        }
    }

    @Override
    public void mouseMoved(final MouseEvent e) {
        final String currentVisOpenWhatever = CursorHelper.getMode();
        final boolean inEastEdge = this.owner.isInRightEdge(e);
        final boolean inSouthEdge = this.owner.isInBottomEdge(e);
        Cursor cursor;
        // When the mode is non-null, the corner gives SE, the right edge gives E, the bottom edge
        // gives S, and anywhere else gives the default cursor. When the mode is null, no break is
        // taken, so each path ends at the default cursor. For example, on the right edge only, E
        // is replaced by the else branch.
        choose: {
            if (inEastEdge && inSouthEdge) {
                cursor = Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
                if (currentVisOpenWhatever != null) {
                    break choose;
                }
            }
            if (inEastEdge) {
                cursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
                if (currentVisOpenWhatever != null) {
                    break choose;
                }
            }
            if (inSouthEdge) {
                cursor = Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
                if (currentVisOpenWhatever == null) {
                    cursor = Cursor.getDefaultCursor();
                }
            }
            else {
                cursor = Cursor.getDefaultCursor();
            }
        }
        // setCursor runs only when the chosen cursor is a different object from the component's
        // current one.
        if (cursor != this.owner.component.getCursor()) {
            this.owner.component.setCursor(cursor);
        }
    }

}
