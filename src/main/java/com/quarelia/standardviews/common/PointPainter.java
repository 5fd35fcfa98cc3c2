/*
 * Buffered painter that draws a single point at the stored location. It passes the renderer's
 * model, the foreground colour of its fileTree2 component and white, together with the point index
 * and two fixed flags.
 */
package com.quarelia.standardviews.common;

import com.quarelia.BufferedPainter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;

class PointPainter extends BufferedPainter {

    final LinkGraphRenderer effect;
    final Point2D.Float corner;
    final int index;

    PointPainter(LinkGraphRenderer effect, Point2D.Float p, int m_index) {
        this.effect = effect;
        this.corner = p;
        this.index = m_index;
    }

    @Override
    protected void paintContent(Graphics2D g2) {
        effect.paintPoint(g2, effect.model, corner, effect.fileTree2.getForeground(), Color.white, index, true, false);
    }

}
