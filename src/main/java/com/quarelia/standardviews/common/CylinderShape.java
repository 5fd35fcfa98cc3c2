/*
 * Draws a cylinder icon from pieces built in rebuild: a filled body, an outline of the sides and
 * lower rim, and an arc for the upper half of the top rim. rebuild derives every piece from size.
 * paintShape fills the body when filled is set, then strokes the arc and outline.
 */
package com.quarelia.standardviews.common;

import com.quarelia.bean.BeanSupport;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

public class CylinderShape extends ShapeIcon {

    public CylinderShape() {
    }

    @Override
    protected Shape createShape() {
        return null;
    }

    @Override
    protected void rebuild() {
        // For size 100, the top ellipse is 30 high and the bottom one 39 (30 × 1.3). The straight
        // sides then run from y 15 to y 80.5.
        float topHeight = size * 0.3f;
        float topOffset = topHeight / 2f;
        Ellipse2D.Float topEllipse = new Ellipse2D.Float(0, 0, size, topHeight);
        // The angles 0 to 180 cover the upper half of the top ellipse. The lower half is drawn as
        // part of the outline.
        topArc = new Arc2D.Float(0, 0, size, topHeight, 0, 180, Arc2D.OPEN);

        float bottomHeight = topHeight * 1.3f;
        float bottomOffset = bottomHeight / 2f;
        int[] cache = getDataCache();
        Ellipse2D.Float bottomEllipse = new Ellipse2D.Float(0, size - bottomHeight, size, bottomHeight);
        Rectangle2D.Float middleRect = new Rectangle2D.Float(0, topOffset, size, size - topOffset - bottomOffset);
        body = new Area(middleRect);
        body.add(new Area(bottomEllipse));
        body.add(new Area(topEllipse));
        outline = new Area(middleRect);
        outline.add(new Area(bottomEllipse));
        // Removing the top ellipse makes the outline's upper edge follow the lid's lower half, so
        // the lid's rim is stroked once overall. The body keeps the lid so the fill covers it.
        outline.subtract(new Area(topEllipse));
        if (cache != null) {
            BeanSupport.apply(new String[2]);
        }
    }

    @Override
    protected void paintShape(Graphics2D g) {
        if (filled) g.fill(body);
        this.applyStrokePaint(g);
        g.draw(topArc);
        g.draw(outline);
    }

    /* ------------- state ------------- */

    private Area body;
    private Area outline;
    private Arc2D.Float topArc;
}
