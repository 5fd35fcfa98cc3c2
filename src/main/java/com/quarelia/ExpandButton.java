/*
 * Paints only an image from ImageCache, stretched with bilinear smoothing over the whole button,
 * and drops every border it is given; without an image it paints nothing at all.
 */
package com.quarelia;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.border.Border;

/** The divider's one-touch expand button: draws the divider's expand icon. */
class ExpandButton extends JButton {

	final SplitDivider host;

	ExpandButton(SplitDivider host) {
		this.host = host;
	}

	@Override
	public void setBorder(Border border) {
	}

	@Override
	public boolean isFocusTraversable() {
		return false;
	}

	@Override
	public void paint(Graphics g) {
		BufferedImage image = ImageCache.getIcon();
		if (image == null) {
			return;
		}
		// Works on a copy of the graphics, so the smoothing hint does not carry over to the
		// caller's painting; the copy is disposed after drawing.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g2.drawImage(image, 0, 0, getWidth(), getHeight(), null);
		g2.dispose();
	}
}
