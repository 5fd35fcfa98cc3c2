package com.quarelia.standardviews;

import com.quarelia.TextFlowLayout;
import com.quarelia.WrappedText;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Point2D;

public class TextLabel2 extends LayerItem {

    private final Shape bounds;
    private final Font font;
    private final String text;
    private final float x;
    private final float y;
    private final Color color;

    /** Constructs a new text label
     * @param font the font to draw with
     * @param text the text to draw
     * @param x the X position of the text
     * @param y the Y position of the text
     * @param bounds the shape in which to flow the text
     * @param color the color to draw with */
    public TextLabel2(Font font, String text, float x, float y, Shape bounds, Color color) {
        this.font = font;
        this.text = text;
        this.x = x;
        this.y = y;
        this.bounds = bounds;
        this.color = color;
    }

    @Override
    public boolean contains(Point2D p) {
        return false;
    }

    @Override
    public Shape getOutline() {
        return null;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public boolean isMovable() {
        return false;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public boolean isResizable() {
        return false;
    }

    @Override
    public void paint(Graphics g1) {
        if (text == null || text.trim().length() == 0) {
            return;
        }

        Rectangle r = bounds.getBounds();
        WrappedText wt = new TextFlowLayout(r, new Point((int) x, (int) y), true, 3, font).layoutText(text);

        // Don't draw text if it will overflow the given bounds.
        if (wt.getBounds() != null && !bounds.contains(wt.getBounds())) {
            return;
        }

        // Draw the text.
        g1.setColor(color);
        wt.paintText(g1);
    }

}
