/*
 * Text highlight painter that fills and then outlines each highlighted range as a rectangle grown
 * by one pixel on every side. paintLayer takes the given bounds when the range covers the whole
 * view, otherwise asks the view for the range's shape. Either way it works on a new Rectangle,
 * leaving the caller's shape unchanged, and returns the painted area.
 */
package com.quarelia.standardviews;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.JTextComponent;
import javax.swing.text.Position;
import javax.swing.text.View;

public class SmoothAnimator extends DefaultHighlighter.DefaultHighlightPainter
{
    private Color outlineColor;
    private Color fillColor;

    /**
     * Construct a painter that fills and outlines the highlighted text.
     */
    SmoothAnimator(Color outlineColor, Color fillColor)
    {
        super(Color.WHITE);
        this.outlineColor = outlineColor;
        this.fillColor = fillColor;
    }

    /**
     * Paint a box, grown by one pixel, around the highlighted range.
     */
    @Override
    public Shape paintLayer(Graphics g, int offs0, int offs1, Shape bounds, JTextComponent c, View view)
    {
        final int[] keyTable = ValueOptionsMenu.getFlags();

        Rectangle r = null;
        try
        {
            if (offs0 == view.getStartOffset() && offs1 == view.getEndOffset())
            {
                r = (bounds instanceof Rectangle && keyTable == null) ? (Rectangle)bounds : bounds.getBounds();
                r = new Rectangle(r.x, r.y, r.width, r.height);
            }
            else
            {
                Shape halo = view.modelToView(offs0, Position.Bias.Forward, offs1, Position.Bias.Backward, bounds);
                r = (halo instanceof Rectangle) ? (Rectangle)halo : halo.getBounds();
                
                r = new Rectangle(r.x, r.y, r.width, r.height);
            }
            // Growing by margin on each side adds twice the margin to each size: a 10×8 box at
            // (5,5) becomes 12×10 at (4,4).
            int margin = 1;
            r.x -= margin;
            r.y -= margin;
            r.width += (margin*2);
            r.height += (margin*2);
            
            Graphics2D g2 = (Graphics2D)g;
            
            if (fillColor != null)
            {
                g2.setColor(fillColor);
                g2.fill(r);
            }
            
            if (outlineColor != null)
            {
                // draw strokes one pixel beyond width and height, so both are shortened for the
                // outline to sit on the fill's edge, then restored so the returned rectangle
                // matches the filled area.
                r.width--; r.height--;
                g2.setColor(outlineColor);
                g2.draw(r);
                r.width++; r.height++;
            }
        }
        catch(BadLocationException e)
        {
            // An offset the view rejects yields null, meaning nothing was painted.
            r = null;
        }
        return r;
    }
}
