/*
 * Draws a connector shape as a layered outline: a wide white stroke, a darker line on top, then
 * either a narrower pale line or, when a dash phase is given, a dashed pale line over a
 * contrasting base. drawOutlined picks the colours from the node kind and style. It either draws
 * directly or goes through one of the style's two OutlineRenderer instances, each of which keeps a
 * rendered image of its last shape and colours. That image is rebuilt only when the key of
 * colours, line size and shape changes, and very large areas bypass the cache.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.CachedImage;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.ImageUtilities;
import com.quarelia.util.Palette;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

public class OutlineRenderer {

    /**
     * Key of the image held in cachedImage; each cached draw compares it with a fresh key to
     * decide whether to redraw.
     */
    private ShapeStyleKey cacheKey;
    private CachedImage<OutlineRenderer> cachedImage;
    /**
     * Two fixed strings: index 1 is passed when creating the cache image, index 0 when wrapping it
     * in a CachedImage.
     */
    private static final String[] STRINGS;

    static {
        // Decodes the encoded string constants.
        String[] strings = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char partLength = '\f';
        int start = -1;
        if (packed.length() > 0) while (true) {
            start++;
            char[] chars = packed.substring(start, start + partLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 44;
                        break;
                    case 1:
                        mask = 81;
                        break;
                    case 2:
                        mask = 81;
                        break;
                    case 3:
                        mask = 124;
                        break;
                    case 4:
                        mask = 125;
                        break;
                    case 5:
                        mask = 24;
                        break;
                    default:
                        mask = 98;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (127 ^ mask));
                i++;
            } while (i < chars.length);
            strings[count++] = new String(chars).intern();
            if ((start += partLength) < packedLength) {
                partLength = packed.charAt(start);
                continue;
            }
            break;
        }
        STRINGS = strings;
    }

    /**
     * Returns the shape from the last cached draw, or null before any cached draw.
     */
    protected Shape getCachedShape() {
        if (cacheKey == null) return null;
        return cacheKey.shape;
    }

    public static void drawOutlined(
            final Graphics2D g,
            final ConnectorNode node,
            final PortConnection style,
            final float lineSize,
            final Float dash,
            final Shape shape,
            boolean highlighted) {

        Color mainColor2Fill = NodeComponent.chooseColor(node.getKind(), style);
        float currentLineSize = lineSize;

        if (style != null) {
            if (style.isHighlighted()) {
                // Highlight: blend towards the highlight colour and make the line thicker.
                mainColor2Fill = ColorUtil.interpolate(mainColor2Fill, Palette.HIGHLIGHT, 0.75f);
                currentLineSize = currentLineSize + (currentLineSize * 0.7f);
            }
        }

        // A paler shade mixed with white, and a darker shade of that mixed with black.
        Color lineColorA = ColorUtil.interpolate(mainColor2Fill, Color.WHITE, 0.5f);
        Color lineColorB = ColorUtil.interpolate(lineColorA, Color.BLACK, 0.3f);

        // Dashed lines and style-less draws skip the cache, because the cache key holds no dash
        // phase and the cached renderers belong to a style.
        if (style == null || dash != null) {
            drawStrokes(g, lineColorA, lineColorB, currentLineSize, dash, shape);
        } else {
            OutlineRenderer or = highlighted ? style.highlightedOutline : style.plainOutline;
            or.drawCached(g, currentLineSize, shape, lineColorB, lineColorA, or);
        }
    }


    private void drawCached(
            final Graphics2D g,
            final float lineSize,
            final Shape shape,
            final Color lineColorB,
            final Color lineColorA,
            final OutlineRenderer or) {

        final Rectangle r = shape.getBounds();
        // Grows the bounds on each side by the integer part of the line size plus one, so the
        // strokes fit; a size of 2.5 grows each side by 3.
        r.grow(((int) lineSize) + 1, ((int) lineSize) + 1);
        // Empty bounds draw nothing at all.
        if (r.width <= 0 || r.height <= 0) return;

        final double interestingBoxes = (double) r.width * r.height;
        // Beyond one million pixels, for example 1001 by 1000, the strokes are drawn straight onto
        // g.
        if (interestingBoxes > 1000 * 1000) {

            // Too large to cache: draw directly.

            drawStrokes(g, lineColorA, lineColorB, lineSize, null, shape);

        } else {

            final ShapeStyleKey key = new ShapeStyleKey(lineColorA, lineColorB, lineSize, shape);

            // Rebuilds when there is no image yet or the key differs, and releases the old image
            // before replacing it.
            if ((or.cachedImage == null) || ((or.cacheKey == null) || !or.cacheKey.equals(key))) {
                if (or.cachedImage != null) or.cachedImage.release();
                final BufferedImage cacheImage = ImageUtilities.createManagedImage(STRINGS[1], r.width, r.height, g.getDeviceConfiguration(), Transparency.TRANSLUCENT);
                final Graphics2D gg = cacheImage.createGraphics();
                applyQualityHints(gg);
                // Translating by the bounds origin puts the grown box's corner at pixel 0,0 of the
                // image, which is later drawn back at r.x, r.y.
                gg.translate(-r.x, -r.y);
                drawStrokes(gg, lineColorA, lineColorB, lineSize, null, shape);
                gg.dispose();

                or.cacheKey = key;
                // Cache state is stored on the renderer passed as or; drawOutlined calls
                // or.drawCached with or itself, so the two are the same object.
                or.cachedImage = new CachedImage<OutlineRenderer>(cacheImage, or, STRINGS[0]);
            }

            g.drawImage(or.cachedImage.image, r.x, r.y, r.width, r.height, null);
        }
    }

    private static void drawStrokes(Graphics2D g, Color lineColorA, Color lineColorB, float lineSize, Float dash, Shape shape) {
        // The white base is a third wider than the main line and leaves a white edge around it; a
        // size of 3 gives strokes of 4, then 3, then 2 for the inner pale line.
        final Stroke bigStroke = new BasicStroke(lineSize * 1.3333334f);
        g.setStroke(bigStroke);

        String currentFilter = HitTestPanel.getFilter();

        g.setPaint(Color.WHITE);
        g.draw(shape);

        // Then line:
        final Stroke normalStroke = new BasicStroke(lineSize);
        g.setStroke(normalStroke);
        g.setPaint(lineColorB);
        g.draw(shape);

        if (dash != null) {
           final Paint p = ColorUtil.ensureContrastWithDistance(lineColorA, Color.WHITE, 0.8f);
            g.setPaint(p);
            g.setStroke(new BasicStroke(lineSize * 0.6666667f));
            g.draw(shape);
            g.setPaint(lineColorA);
            // The dash pattern is on and off runs each twice the line size, with dash as the
            // phase, so changing the phase moves the dashes along the shape.
            g.setStroke(new BasicStroke(lineSize * 0.6666667f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 5, new float[]{lineSize * 2f, lineSize * 2f}, dash));
            g.draw(shape);
            // Without a filter the dashed line is the last stroke.
            if (currentFilter == null) {
                return;
            }
        }

        // The inner pale line is two thirds of the line size and is drawn over the darker line, so
        // a dark border shows on each side of it.
        g.setPaint(lineColorA);
        g.setStroke(new BasicStroke(lineSize * 0.6666667f));
        g.draw(shape);
    }

    /**
     * Turns on antialiasing and pure stroke control; drawCached applies these to each new cache
     * image before drawing into it.
     */
    public static void applyQualityHints(Graphics2D g2d) {
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,
                RenderingHints.VALUE_STROKE_PURE);
    }

}
