/*
 * Paints a soft dot icon by filling ellipses centred on the icon, each two pixels wider than the
 * last and drawn with a lower alpha, so the overlapping centre is darkest and the rim fades. Sizes
 * of one to three pixels get extra line strokes. The one ellipse field is reused for every fill
 * and is also returned as the icon's shape. The caller's composite is put back before each return.
 */
package com.quarelia.standardviews.common;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;

/**
 * Draws a soft dot as concentric circles of graded transparency.
 */
public class DotBrush extends ShapeIcon {
    @Override
    protected void rebuild() {
    }

    @Override
    protected void paintShape(Graphics2D g2d) {
        int[] dataCache = ShapeIcon.getDataCache();

        Composite old = g2d.getComposite();
        float alpha = 0.1f;
        // A size of 1 or less is drawn as one pixel at the origin.
        if (size <= 1) {
            g2d.drawLine(0, 0, 0, 0); // single pixel
            if (dataCache == null) {
                g2d.setComposite(old);
                return;
            }
        }
        if (size == 2) {
            g2d.drawLine(0, 0, 0, 1); // left column
            g2d.drawLine(1, 0, 1, 1); // right column
            if (dataCache == null) {
                g2d.setComposite(old);
                return;
            }
        }
        if (size == 3) {
            // The plus sign is drawn at half the base alpha, 0.05.
            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha * 0.5f));
            g2d.drawLine(0, 1, 2, 1); // draw -
            g2d.drawLine(1, 0, 1, 2); // draw |
            if (dataCache == null) {
                g2d.setComposite(old);
                return;
            }
        }
        // Divides the base alpha by the number of two-pixel steps: for size 8, 0.1 / 4 gives 0.025
        // for the first fill.
        alpha /= ((int) size) / 2;

        float scale = 0.8f;
        int incrementSize = 2;
        // Draw successively larger fills, each more transparent
        int row = incrementSize;
        // For size 8 the fills are 2, 4, 6 and 8 wide, each centred on 4, with alpha 0.025, 0.02,
        // 0.016 and 0.0128.
        while (row <= size) {
            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
            dot.x = size / 2f - (row / 2);
            dot.y = size / 2f - (row / 2);
            dot.width = row;
            dot.height = row;
            g2d.fill(dot);
            alpha *= scale;
            row += incrementSize;
            if (dataCache != null) {
                break;
            }
        }
        g2d.setComposite(old);
    }

    /**
     * Mutated on each fill, so createShape hands back the geometry of the most recent fill.
     */
    final protected Ellipse2D.Float dot = new Ellipse2D.Float();

    @Override
    protected Shape createShape() {
        return dot;
    }
}
