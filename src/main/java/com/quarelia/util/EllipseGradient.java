package com.quarelia.util;

import java.awt.Color;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/**
 * A gradient defined by a center point, a radius and a focus point.
 *
 * The rectangle constructor centers the gradient in the supplied box and scales it
 * by half the box's width and height, so that the bands form ellipses filling the box.
 */
public final class EllipseGradient extends ColorGradientPaint {

    private final Point2D center;
    private final float radius;

    private final Point2D focus;

    /**
     * Construct a gradient with the given center, radius and focus, mapping the
     * fractions to the colours and applying the given transformation.
     */
    public EllipseGradient(Point2D center, float radius,
                           Point2D focus,
                           float[] fractions, Color[] colors,
                           AffineTransform cyclicTransform)
    {
        super(fractions, colors, cyclicTransform);
        if (center == null) throw new NullPointerException(strings150[1]);
        if (focus  == null) throw new NullPointerException(strings150[2]);
        if (radius <= 0)    throw new IllegalArgumentException(strings150[0]);
        this.center = new Point2D.Double(center.getX(), center.getY());
        this.focus = new Point2D.Double(focus.getX(), focus.getY());
        this.radius = radius;
    }

    /**
     * Convenience constructor to create an EllipseGradient suitable for filling the
     * supplied rectangle using the specified fractions and colours.
     */
    public EllipseGradient(Rectangle2D box, float[] fractions, Color[] colors) {
        this(new Point2D.Double(box.getCenterX(), box.getCenterY()), 1.0f,
             new Point2D.Double(box.getCenterX(), box.getCenterY()),
             fractions, colors, ellipseTransform(box));
        if (box.isEmpty()) throw new IllegalArgumentException(strings150[3]);
    }

    private static AffineTransform ellipseTransform(Rectangle2D bounds) {
        double cx = bounds.getCenterX();
        double cy = bounds.getCenterY();
        AffineTransform m = AffineTransform.getTranslateInstance(cx, cy);
        m.scale(bounds.getWidth() / 2d, bounds.getHeight() / 2d);
        m.translate(-cx, -cy);
        return m;
    }

    @Override
    public PaintContext createContext(ColorModel cm,
                                      Rectangle deviceBounds, Rectangle2D userBounds,
                                      AffineTransform xform,
                                      RenderingHints hints)
    {
        xform = new AffineTransform(xform);
        xform.concatenate(transform);
        return new RadialPaintContext(this, cm, deviceBounds, userBounds, xform, hints,
                              (float) center.getX(), (float) center.getY(), radius,
                              (float) focus.getX(), (float) focus.getY(), fractions, colors);
    }

    public Point2D getCenter() {
        return new Point2D.Double(center.getX(), center.getY());
    }

    public Point2D getFocus() {
        return new Point2D.Double(focus.getX(), focus.getY());
    }

    public float getRadius() {
        return radius;
    }
    private static final String[] strings150;
    // Decodes the string table from two encoded inputs.
    static {
        String[] decoded = new String[4];
        int idx = 0;
        String input = "";
        int len = input.length();
        char lchar = ' ';
        int key = 45;
        boolean lastInput = false;
        int i = -1;
        if (input.length() != 0) while (true) {
            i++;
            char[] chars = input.substring(i, i + lchar).toCharArray();
            int ctr = 0;
            do {
                int mask;
                switch (ctr % 7) {
                    case 0: mask = 11; break;
                    case 1: mask = 112; break;
                    case 2: mask = 122; break;
                    case 3: mask = 80; break;
                    case 4: mask = 65; break;
                    case 5: mask = 8; break;
                    default: mask = 122; break;
                }
                chars[ctr] = (char) (chars[ctr] ^ (key ^ mask));
                ctr++;
            } while (ctr < chars.length);
            decoded[idx++] = new String(chars).intern();
            i += lchar;
            if (i < len) {
                lchar = input.charAt(i);
                continue;
            }
            if (lastInput) break;
            input = "";
            len = input.length();
            lchar = '\u001c';
            key = 2;
            lastInput = true;
            i = -1;
        }
        strings150 = decoded;
    }
}
