/*
 * Buffered painter that fills its content by having the wrapped StandardView2 paint onto the given
 * graphics; the BaseTool is only stored.
 */
package com.quarelia.standardviews.common;

import com.quarelia.BufferedPainter;

import java.awt.Graphics2D;

class GraphicsPainter extends BufferedPainter {

    final StandardView2 painter;
    final BaseTool view;

    GraphicsPainter(BaseTool view, StandardView2 painter) {
        this.view = view;
        this.painter = painter;
    }

    @Override
    protected void paintContent(Graphics2D g2) {
        painter.paint(g2);
    }

}
