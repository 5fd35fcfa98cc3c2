/*
 * Closes the date overlay's editor when Escape is pressed, and ignores every other key.
 */
package com.quarelia;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EscapeKeyListener
extends KeyAdapter {

    final DateLabelOverlay overlay;

    EscapeKeyListener(DateLabelOverlay overlay_) {
        overlay = overlay_;
    }

    @Override
    public void keyPressed(KeyEvent e) {

        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
        	overlay.closeEditor();
        }
    }
}
