package com.quarelia.util;

import java.awt.image.BufferedImage;

/**
 * The blur and shadow effects that images are drawn with: a box blur and the shifted silhouette that a drop shadow is
 * blurred from.
 */
public final class ImageBlur {

	private ImageBlur() {
	}

	/**
	 * Writes into {@code target} the image {@code source} blurred over a square of {@code radius} pixels each way (a box
	 * blur of every channel, alpha included, in two passes). The images are of the same size; a radius of 0 or less copies.
	 */
	public static void blur(final BufferedImage source, final BufferedImage target, final int radius) {
		final int width = Math.min(source.getWidth(), target.getWidth());
		final int height = Math.min(source.getHeight(), target.getHeight());
		if (width <= 0 || height <= 0) {
			return;
		}
		final int[] pixels = source.getRGB(0, 0, width, height, null, 0, width);
		if (radius > 0) {
			final int[] pass = new int[pixels.length];
			blurLines(pixels, pass, width, height, radius, true);
			blurLines(pass, pixels, width, height, radius, false);
		}
		target.setRGB(0, 0, width, height, pixels, 0, width);
	}

	/**
	 * Draws into {@code target} the silhouette of {@code source}: black, with the source's alpha, moved {@code offset}
	 * pixels right and down; the rest of the target is cleared. A drop shadow is this silhouette, blurred.
	 */
	public static void maskAndShift(final BufferedImage source, final BufferedImage target, final int offset) {
		final int width = target.getWidth();
		final int height = target.getHeight();
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				final int sx = x - offset;
				final int sy = y - offset;
				int alpha = 0;
				if (sx >= 0 && sy >= 0 && sx < source.getWidth() && sy < source.getHeight()) {
					alpha = source.getRGB(sx, sy) >>> 24;
				}
				target.setRGB(x, y, alpha << 24);
			}
		}
	}

	/** One pass of the box blur, along the rows ({@code horizontal}) or the columns. */
	private static void blurLines(final int[] in, final int[] out, final int width, final int height, final int radius,
			final boolean horizontal) {
		final int lines = horizontal ? height : width;
		final int length = horizontal ? width : height;
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < length; i++) {
				final int from = Math.max(0, i - radius);
				final int to = Math.min(length - 1, i + radius);
				long a = 0, r = 0, g = 0, b = 0;
				for (int j = from; j <= to; j++) {
					final int argb = in[horizontal ? line * width + j : j * width + line];
					a += argb >>> 24;
					r += (argb >> 16) & 0xFF;
					g += (argb >> 8) & 0xFF;
					b += argb & 0xFF;
				}
				final int n = to - from + 1;
				out[horizontal ? line * width + i : i * width + line] =
						(int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
			}
		}
	}
}
