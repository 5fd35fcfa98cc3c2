package com.quarelia;

import java.awt.Graphics;

import javax.swing.JRootPane;

/**
 * Root pane which fills itself with the theme background.
 */
class PaintingRootPane extends JRootPane {
    
    PaintingRootPane(ComponentHelper h) {
        this.owner = h;
    }
    final ComponentHelper owner;

    
    @Override
    protected void paintComponent(final Graphics graphics) {
        OverlayWindow.fillBackground(graphics, this);
    }
}
