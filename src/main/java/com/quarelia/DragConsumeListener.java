/*
 * Consumes each mouse-drag event it receives, so listeners and components that check consumption
 * afterwards see it as handled.
 */
package com.quarelia;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class DragConsumeListener extends MouseMotionAdapter {
    final RangedNumberEditor owner;

    DragConsumeListener(RangedNumberEditor owner) {
        this.owner = owner;
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        e.consume();
    }
}
