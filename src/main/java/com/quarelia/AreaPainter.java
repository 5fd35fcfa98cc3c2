package com.quarelia;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;

/**
 * Fills the areas of shapes (ShapePainter's filled rectangles).
 */
public class AreaPainter
{
    /** Fills the rectangle with the paint; the graphics keep their own paint afterwards. */
    public static void fillArea(Graphics2D g, Paint paint, Rectangle area)
    {
        final Paint previous = g.getPaint();
        g.setPaint(paint);
        g.fill(area);
        g.setPaint(previous);
    }
}
