package com.quarelia.util;

import java.awt.image.BufferedImage;

/**
 * Applies an opacity to an image in place: the alpha of each pixel is multiplied by it (1 keeps the image as it is,
 * 0 makes it transparent). The work is done when it is made, as {@link ImageSharpener} does its own.
 */
class ToggleListener
{
	private final BufferedImage image;
	private final float opacity;

	ToggleListener(BufferedImage image, float opacity)
	{
		this.image = image;
		this.opacity = Math.max(0f, Math.min(1f, opacity));
		if (image == null || !image.getColorModel().hasAlpha()) {
			return;
		}
		apply();
	}

	private void apply()
	{
		final int width = image.getWidth();
		final int height = image.getHeight();
		final int[] row = new int[width];
		for (int y = 0; y < height; y++) {
			image.getRGB(0, y, width, 1, row, 0, width);
			for (int x = 0; x < width; x++) {
				final int alpha = Math.round(((row[x] >>> 24) & 0xFF) * opacity);
				row[x] = (alpha << 24) | (row[x] & 0x00FFFFFF);
			}
			image.setRGB(0, y, width, 1, row, 0, width);
		}
	}
}
