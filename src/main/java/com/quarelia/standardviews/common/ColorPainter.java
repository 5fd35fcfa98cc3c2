/*
 * Buffered painter that draws the renderer's labels for one column in white, passing the current
 * text of the shared StandardViewRegistry.fileTree component as the string argument.
 */
package com.quarelia.standardviews.common;

import com.quarelia.BufferedPainter;

import java.awt.Color;
import java.awt.Graphics2D;

class ColorPainter extends BufferedPainter {

    final AbstractGraphRenderer view;
    final int m_column;

    ColorPainter(AbstractGraphRenderer view, int column) {
        this.view = view;
        this.m_column = column;
    }

    @Override
    protected void paintContent(Graphics2D g2) {
        // The text is read at each paint, not at construction.
        String currentFont = StandardViewRegistry.fileTree.getText();
        view.paintLabels(g2, currentFont, Color.white, m_column);
    }

}
