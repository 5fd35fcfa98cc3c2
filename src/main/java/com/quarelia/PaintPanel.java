/*
 * A lightweight component that keeps a reference to its owning layered panel and draws nothing
 * itself.
 */
package com.quarelia;

import java.awt.Graphics;

import javax.swing.JComponent;

class PaintPanel extends JComponent {

    PaintPanel(final LayeredVersionPanel owner) {
        this.owner = owner;
    }
    final LayeredVersionPanel owner;

    // Paints nothing.
    @Override
    protected void paintComponent(final Graphics g) {
    }
}
