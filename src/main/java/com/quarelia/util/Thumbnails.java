package com.quarelia.util;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Thumbnails of images: the image scaled down to fit a size limit, its proportions kept.
 */
public final class Thumbnails {

	private Thumbnails() {
	}

	/**
	 * The image scaled down so that neither side exceeds {@code maxSize} pixels, proportions kept; an image that fits
	 * already is returned as it is.
	 */
	public static BufferedImage create(final BufferedImage image, final int maxSize) {
		final int width = image.getWidth();
		final int height = image.getHeight();
		if (width <= maxSize && height <= maxSize) {
			return image;
		}
		final double scale = Math.min((double) maxSize / width, (double) maxSize / height);
		final int newWidth = Math.max(1, (int) Math.round(width * scale));
		final int newHeight = Math.max(1, (int) Math.round(height * scale));
		final BufferedImage thumbnail = new BufferedImage(newWidth, newHeight, BufferedImage.TYPE_INT_ARGB);
		final Graphics2D g = thumbnail.createGraphics();
		try {
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			g.drawImage(image, 0, 0, newWidth, newHeight, null);
		}
		finally {
			g.dispose();
		}
		return thumbnail;
	}
}
