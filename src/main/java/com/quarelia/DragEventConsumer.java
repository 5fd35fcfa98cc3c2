package com.quarelia;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class DragEventConsumer extends MouseMotionAdapter {

// ---------- FIELDS ----------

    final DragPanel owner;

// ---------- CONSTRUCTORS ----------

    DragEventConsumer(final DragPanel owner) {
        this.owner = owner;
    }

// ---------- METHODS ----------

    /**
     * Consumes drag events.
     *
     * @param e a mouse motion event being dragged with the mouse button pressed
     */
    @Override
    public void mouseDragged(final MouseEvent e) {
        e.consume();
    }

}
