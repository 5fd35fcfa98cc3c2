package com.quarelia.standardviews;

import com.quarelia.util.ThemeColor;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * Layer item that draws a label in a theme colour over a shadow of it, set off by an offset, inside the
 * bounds of the item it marks. The label's text is what its owner sets; with none it paints nothing.
 */
public class ShadowLabelPainter extends LayerItem {

	private final Font font;
	private final ThemeColor colour;
	private final Color shadow;
	private final Point offset;
	private final Rectangle2D bounds;
	private String text;

	public ShadowLabelPainter(Font font, ThemeColor colour, Color shadow, Point offset, Rectangle2D bounds) {
		this.font = font;
		this.colour = colour;
		this.shadow = shadow;
		this.offset = offset;
		this.bounds = bounds;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Font getFont() {
		return font;
	}

	@Override
	public Shape getOutline() {
		return bounds;
	}

	@Override
	public boolean isSelectable() {
		return false;
	}

	@Override
	public void paint(Graphics g) {
		if (text == null || text.trim().length() == 0 || bounds == null) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.clip(bounds);
			if (font != null) {
				g2.setFont(font);
			}
			FontMetrics fm = g2.getFontMetrics();
			float x = (float) (bounds.getX() + (bounds.getWidth() - fm.stringWidth(text)) / 2);
			float y = (float) (bounds.getY() + (bounds.getHeight() - fm.getHeight()) / 2 + fm.getAscent());
			int dx = offset == null ? 0 : offset.x;
			int dy = offset == null ? 0 : offset.y;
			if (shadow != null && (dx != 0 || dy != 0)) {
				g2.setColor(shadow);
				g2.drawString(text, x + dx, y + dy);
			}
			g2.setColor(colour == null ? ThemeColor.getTextColor() : colour.getColor());
			g2.drawString(text, x, y);
		} finally {
			g2.dispose();
		}
	}
}
