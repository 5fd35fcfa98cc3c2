/*
 * Paints a Swing border that draws only short dashed black brackets at the four corners of the
 * component's bounds, leaving the edges between them blank. The shared stroke gives a 1-pixel line
 * with a 2-on, 2-off dash. The border reports a 1-pixel inset on every side and is not opaque, so
 * whatever lies under it shows through.
 */
package com.quarelia;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.border.Border;

import com.quarelia.bean.Bean;

public class DashedCornerBorder implements Border {

    /**
     * Length in pixels of each corner arm; the stroke also uses it as its miter limit.
     */
    private static final int CORNER_LENGTH = 10;

    private static final BasicStroke DASH_STROKE = new BasicStroke(
            1f, // width
            BasicStroke.CAP_BUTT,
            BasicStroke.JOIN_MITER,
            CORNER_LENGTH, // miter limit
            new float[]{2f, 2f}, // dash pattern
            0f // dash phase
    );

    public DashedCornerBorder() {
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
        int layoutMode = HtmlTextComponent.getLayoutMode();
        ((Graphics2D)g).setStroke(DASH_STROKE);
        g.setColor(Color.BLACK);
        // top left
        g.drawLine(x, y, x, y + CORNER_LENGTH);
        // Each corner's two arms meet at one pixel, and one of them starts a pixel away (here x +
        // 1), so only one arm draws the corner pixel.
        g.drawLine(x + 1, y, x + CORNER_LENGTH, y);
        // top right
        g.drawLine(x + w - 1,     y + 1, x + w - 1,                  y + CORNER_LENGTH);
        g.drawLine(x + w - 1,     y,     x + w - 1 - CORNER_LENGTH,  y);
        // bottom left
        g.drawLine(x,             y + h - 1,     x,                  y + h - 1 - CORNER_LENGTH);
        g.drawLine(x + 1,         y + h - 1,     x + CORNER_LENGTH,  y + h - 1                );
        // bottom right
        g.drawLine(x + w - 1,     y + h - 2,     x + w - 1,                  y + h - 1 - CORNER_LENGTH);
        g.drawLine(x + w - 1,     y + h - 1,     x + w - 1 - CORNER_LENGTH,  y + h - 1                );
        if (layoutMode != 0) {
            Bean.setArgs(new String[1]);
        }
    }

    @Override
    public Insets getBorderInsets(Component c) {
        // One pixel on every side matches the 1-pixel stroke width.
        return new Insets(1, 1, 1, 1);
    }

    @Override
    public boolean isBorderOpaque() {
        return false;
    }
}
