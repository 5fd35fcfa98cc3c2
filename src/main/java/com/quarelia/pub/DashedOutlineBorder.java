/*
 * Paints a dashed outline by drawing a solid white rectangle and then a translucent dashed stroke
 * over the same path, so the gaps between dashes show white.
 */
package com.quarelia.pub;

import com.quarelia.ColorStyle;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

import javax.swing.border.LineBorder;

final class DashedOutlineBorder extends LineBorder {
	private final int width;
	
	DashedOutlineBorder(Color color, int thickness, int width) {
		super(color, thickness);
		this.width = width;
	}
	public void paintBorder(Component c, Graphics g, final int x, final int y, final int w, final int h) {
		// Works on a copy of the Graphics so the hint and strokes set here don't carry over to the
		// caller; the copy is disposed at the end.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
		g2.setColor(Color.WHITE);
		g2.setStroke(new BasicStroke(width));
		// Strokes are centred on the path, so the rectangle is inset by half the width; with width
		// 4 it starts at x+2 and is w-4 wide, so the ink spans x to x+w.
		g2.draw(new Rectangle2D.Float(x + width / 2F, y + width / 2F, w - width, h - width));
		g2.setColor(ColorStyle.plainStyle.withAlpha(0.4f));
		// Each dash and each gap is three stroke widths long, 12 pixels for width 4.
		g2.setStroke(new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] { width * 3, width * 3 }, 0));
		g2.draw(new Rectangle2D.Float(x + width / 2F, y + width / 2F, w - width, h - width));
		g2.dispose();
	}
}
