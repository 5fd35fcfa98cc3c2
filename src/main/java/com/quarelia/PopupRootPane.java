package com.quarelia;

import java.awt.Graphics;

import javax.swing.JRootPane;

/**
 * Root pane of an overlay window: the window paints its background.
 */
class PopupRootPane extends JRootPane {

    final OverlayWindow owner;

    PopupRootPane(OverlayWindow owner) {
        this.owner = owner;
    }

    @Override
    protected void paintComponent(Graphics g) {
        owner.paintBackground(g);
    }
}
