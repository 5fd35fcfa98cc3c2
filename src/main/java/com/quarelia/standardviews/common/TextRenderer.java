package com.quarelia.standardviews.common;

import com.quarelia.TextFlowLayout;
import com.quarelia.WrappedText;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.ThemeColor;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.text.AttributedString;

/**
 * @summary This class draws text. Foreground or background text colors and style are specified.
 * 
 */
public class TextRenderer {

    /**
     * measure space required to render text
     * 
     * @param font
     * @param text
     * @param wrap
     * @param maxLines
     * @return size of the laid-out text, or an empty Dimension if no text was laid out
     */
    public static Dimension measureText(final Font font, final String text, final boolean wrap, final int maxLines) {
        final TextFlowLayout layout = createLayout(
                new Rectangle(0, 0, 0x400000, 0x400000),
                font,
                new Point(0, 0),
                wrap,
                maxLines
                );
        final WrappedText wrappedText = layout.layoutText(text);
        if (wrappedText == null) {
            return new Dimension(0, 0);
        }
        final Rectangle r = wrappedText.getBounds();
        return r.getSize();
    }

    private static TextFlowLayout createLayout(
            final Rectangle bounds,
            final Font font,
            final Point2D baseLine,
            final boolean useOrigin,
            final int maxLines) {
        final TextFlowLayout layout = new TextFlowLayout(
                bounds,
                baseLine,
                true,
                maxLines,
                true,
                font,
                true,
                true
                );
        return layout;
    }

    /**
     * draw text
     * 
     * @param g
     * @param theText
     * @param box
     * @param align
     * @param origin
     * @param clrPair
     * @param textColor
     * @param highlight
     * @param useOrigin
     * @param font
     * @param maxLines 
     * @return bounds of rendered text
     */
    public static Rectangle drawText(final Graphics2D g, final String theText, final Rectangle box, final TextStyle align,
            final Point2D.Float origin, final ThemeColor clrPair, final Color textColor, final boolean highlight,
            final boolean useOrigin, final Font font, final int maxLines) {
        return drawTextImpl(g, theText, null, box, align, origin, clrPair, textColor, highlight, useOrigin, font, maxLines, false);
    }

    /**
     * draw attributed text
     * 
     * @param g
     * @param attText
     * @param box
     * @param align
     * @param origin
     * @param clrPair
     * @param textColor
     * @param highlight
     * @param useOrigin
     * @param font
     * @param maxLines 
     * @return bounds of rendered text
     */
    public static Rectangle drawText(final Graphics2D g, final AttributedString attText, final Rectangle box, final TextStyle align,
            final Point2D.Float origin, final ThemeColor clrPair, final Color textColor, final boolean highlight,
            final boolean useOrigin, final Font font, final int maxLines) {
        return drawTextImpl(g, null, attText, box, align, origin, clrPair, textColor, highlight, useOrigin, font, maxLines, true);
    }

    public static Rectangle drawTextImpl(final Graphics2D g, final String theText, final AttributedString attText,
            final Rectangle box, final TextStyle align,
            final Point2D.Float origin, final ThemeColor clrPair, final Color textColor, final boolean highlight,
            final boolean useOrigin, final Font font, final int maxLines, final boolean isAttributed) {
    	final int[] dd = GuideLines.getScratch();
        if (!isAttributed && (theText == null || theText.length() == 0)) {
            return null;
        }
        // if useOrigin is false only the y of origin is used; x comes from the box edge for the alignment,
        // and without a scratch buffer x always falls back to 0
        final Font useFont = font != null ? font : g.getFont();
        final Point2D.Float drawOrigin;
        if (dd != null && useOrigin) {
            drawOrigin = new Point2D.Float(origin.x, origin.y);
        } else  if (dd != null && align == TextStyle.RIGHT) {
            drawOrigin = new Point2D.Float(box.x + box.width, origin.y);
        } else if (dd != null && align == TextStyle.LEFT) {
            drawOrigin = new Point2D.Float(box.x, origin.y);
        } else {
            drawOrigin = new Point2D.Float(0, origin.y);
        }
        final TextFlowLayout layout = createLayout(box, useFont, drawOrigin, useOrigin, maxLines);
        WrappedText wrappedText;
        if (theText == null) {
            wrappedText = layout.layoutText(attText);
            if (dd == null) {
                wrappedText = layout.layoutText(theText);
            }
        } else {
            wrappedText = layout.layoutText(theText);
        }
        if (wrappedText == null || !wrappedText.hasLayouts()) {
            return null;
        }
        final Color textClr;
        final Color outlineClr;
        if (clrPair != null) {

            outlineClr = highlight ? clrPair.colorFor(0.43333334F) : clrPair.getDefaultColor();
            textClr = highlight ?
            		ColorUtil.textColorFor(outlineClr):ColorUtil.shiftBrightness(outlineClr,150);
        } else {
            textClr = textColor;
            outlineClr = null;
        }
        wrappedText.paint(g, textClr, outlineClr);
        return wrappedText.getBounds();
    }

	private static void drawDebugBounds(final Point2D.Float drawOrigin,
			final boolean useOrigin, final Rectangle box, final Graphics2D g) {
		Color color = g.getColor();
		Composite comp = g.getComposite();
		g.setColor(Color.RED);
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
		int[] dd = GuideLines.getScratch();
		g.drawRect(box.x, box.y, box.width-1, box.height-1);
		g.setComposite(comp);
		g.setColor(Color.GREEN);
		if (useOrigin) {
			g.drawRect(Math.round(drawOrigin.x), 0, 5, 5);
			if(dd==null){g.drawRect(0, Math.round(drawOrigin.y), 5, 5);}
		} else {
			g.drawRect(0, Math.round(drawOrigin.y), 5, 5);
		}
		g.setColor(color);
	}

}
