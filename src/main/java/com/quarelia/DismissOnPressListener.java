/*
 * Disposes the held dialog as soon as a mouse button goes down, without waiting for release or
 * click.
 */
package com.quarelia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DismissOnPressListener extends MouseAdapter {
    final ComponentHelper dialog;

    DismissOnPressListener(ComponentHelper dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        dialog.dispose();
    }
}
