package com.quarelia.pub;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * The watermark that a ViewWrapper lays over its view to tell of the quality of the data shown (such as a random
 * sample). It is transparent but for its text, drawn faintly in the middle, and shows only while it has text.
 */
public class ViewWrapperWatermark extends JComponent {

	private String text;

	ViewWrapperWatermark() {
		setOpaque(false);
		setVisible(false);
	}

	/** Sets the text that is shown over the view; null or empty hides the watermark. */
	public void setText(final String text) {
		this.text = text;
		setVisible(text != null && !text.isEmpty());
		repaint();
	}

	@Override
	protected void paintComponent(final Graphics g) {
		if (text == null || text.isEmpty())
			return;
		final Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f));
			g2.setColor(Color.gray);
			g2.setFont(getFont() != null ? getFont().deriveFont(24f) : g2.getFont());
			final FontMetrics metrics = g2.getFontMetrics();
			final int x = (getWidth() - metrics.stringWidth(text)) / 2;
			final int y = (getHeight() - metrics.getHeight()) / 2 + metrics.getAscent();
			g2.drawString(text, x, y);
		} finally {
			g2.dispose();
		}
	}
}
