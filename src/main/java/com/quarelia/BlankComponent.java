/*
 * A Swing component that draws nothing, because the empty paintComponent override replaces the
 * default painting.
 */
package com.quarelia;

import java.awt.Graphics;

import javax.swing.JComponent;

class BlankComponent extends JComponent {

    @Override
    protected void paintComponent(Graphics g) {
    }

}
