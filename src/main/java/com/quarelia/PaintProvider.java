package com.quarelia;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;

import javax.swing.JMenuItem;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicMenuUI;

/**
 * The look of a menu drawn on a toolbar ({@link PaintSource}): its background and its text take the paints that the
 * subclass gives, at the subclass's opacity; where a subclass gives no paint, the menu's own colours hold.
 */
public abstract class PaintProvider extends BasicMenuUI {

	/** The paint of the background over the given bounds, in pixels; null for the menu's own background. */
	protected abstract Paint createBackgroundPaint(Rectangle boundsPx);

	/** The paint of the text; null for the menu's own text colour. */
	protected abstract Paint getTextPaint();

	/** The opacity that the menu is drawn at, from 0 to 1. */
	protected abstract float getAlpha();

	@Override
	protected void paintBackground(Graphics g, JMenuItem menuItem, Color bgColor) {
		final Rectangle bounds = new Rectangle(0, 0, menuItem.getWidth(), menuItem.getHeight());
		final Paint paint = createBackgroundPaint(bounds);
		if (paint == null) {
			super.paintBackground(g, menuItem, bgColor);
			return;
		}
		final Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, getAlpha()));
			g2.setPaint(paint);
			g2.fill(bounds);
		} finally {
			g2.dispose();
		}
	}

	@Override
	protected void paintText(Graphics g, JMenuItem menuItem, Rectangle textRect, String text) {
		final Paint paint = getTextPaint();
		if (paint == null || !menuItem.isEnabled()) {
			super.paintText(g, menuItem, textRect, text);
			return;
		}
		final Graphics2D g2 = (Graphics2D) g.create();
		try {
			final FontMetrics fm = g2.getFontMetrics(menuItem.getFont());
			g2.setFont(menuItem.getFont());
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, getAlpha()));
			g2.setPaint(paint);
			BasicGraphicsUtils.drawStringUnderlineCharAt(g2, text, menuItem.getDisplayedMnemonicIndex(), textRect.x, textRect.y + fm.getAscent());
		} finally {
			g2.dispose();
		}
	}
}
