package com.quarelia;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

/**
 * Paints a label over a box, for example the state text of a progress panel.
 */
public final class TextPainter {

	private TextPainter() {
	}

	/**
	 * Draws the text centred in the box, in a font whose size is the given share of the box's height.
	 * @param box the box that the text is centred in
	 * @param g2 the graphics to draw with
	 * @param text the text, nothing is drawn where it is null or empty
	 * @param heightShare the font size as a share of the box's height
	 * @param color the colour of the text
	 */
	public static void drawLabel(final Rectangle box, final Graphics2D g2, final String text, final float heightShare, final Color color) {
		if (text == null || text.isEmpty() || box.height <= 0)
			return;
		final Font oldFont = g2.getFont();
		final Color oldColor = g2.getColor();
		final Object oldHint = g2.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.setFont(oldFont.deriveFont(Math.max(1f, box.height * heightShare)));
		g2.setColor(color);
		final FontMetrics fm = g2.getFontMetrics();
		final int x = box.x + (box.width - fm.stringWidth(text)) / 2;
		final int y = box.y + (box.height - fm.getHeight()) / 2 + fm.getAscent();
		g2.drawString(text, x, y);
		g2.setFont(oldFont);
		g2.setColor(oldColor);
		if (oldHint != null)
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, oldHint);
	}
}
