package com.quarelia.util;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * Shows one image, at its own size or stretched to fit the panel (keeping its proportions), placed by its
 * alignment (a {@link SwingConstants} value: CENTER, TOP, LEFT, BOTTOM or RIGHT) and drawn with its opacity.
 */
public class ImagePanel extends JComponent {

	private final CachedImage image;

	private final Color background;

	private float opacity = 1.0f;

	private boolean stretched;

	private int alignment = SwingConstants.CENTER;

	/**
	 * @param image the image, already converted for the configuration
	 * @param background the colour filled behind the image, or null for none
	 * @param gc the configuration that the image was read for
	 */
	public ImagePanel(final CachedImage image, final Color background, final GraphicsConfiguration gc) {
		this.image = image;
		this.background = background;
		setOpaque(background != null);
	}

	public void setOpacity(final float opacity) {
		this.opacity = opacity;
		repaint();
	}

	public float getOpacity() {
		return opacity;
	}

	public void setStretched(final boolean stretched) {
		this.stretched = stretched;
		revalidate();
		repaint();
	}

	public boolean isStretched() {
		return stretched;
	}

	public void setAlignment(final int alignment) {
		this.alignment = alignment;
		repaint();
	}

	public int getAlignment() {
		return alignment;
	}

	@Override
	public Dimension getPreferredSize() {
		if (isPreferredSizeSet()) {
			return super.getPreferredSize();
		}
		return new Dimension(image.getWidth(), image.getHeight());
	}

	@Override
	public Dimension getMinimumSize() {
		if (isMinimumSizeSet()) {
			return super.getMinimumSize();
		}
		return stretched ? new Dimension(0, 0) : getPreferredSize();
	}

	@Override
	protected void paintComponent(final Graphics g) {
		final int width = getWidth();
		final int height = getHeight();
		if (background != null) {
			g.setColor(background);
			g.fillRect(0, 0, width, height);
		}
		int w = image.getWidth();
		int h = image.getHeight();
		if (stretched && w > 0 && h > 0) {
			final double scale = Math.min(width / (double) w, height / (double) h);
			w = (int) Math.round(w * scale);
			h = (int) Math.round(h * scale);
		}
		int x = (width - w) / 2;
		int y = (height - h) / 2;
		switch (alignment) {
		case SwingConstants.LEFT:
			x = 0;
			break;
		case SwingConstants.RIGHT:
			x = width - w;
			break;
		case SwingConstants.TOP:
			y = 0;
			break;
		case SwingConstants.BOTTOM:
			y = height - h;
			break;
		default:
			break;
		}
		final Graphics2D g2 = (Graphics2D) g.create();
		try {
			if (opacity < 1.0f) {
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math.max(0.0f, opacity)));
			}
			g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g2.drawImage(image.image, x, y, w, h, null);
		} finally {
			g2.dispose();
		}
	}
}
