package com.quarelia.util;

/**
 * The shared scratch pixel buffer of the image filters ({@link ShadowFilter}): it is made once, when the class loads,
 * and the filters run their pixel loops while it is there.
 */
public class ImageColors {

	private static int[] scratchPixels;

	static {
		if (getScratchPixels() == null) {
			setScratchPixels(new int[4]);
		}
	}

	public static int[] getScratchPixels() {
		return scratchPixels;
	}

	public static void setScratchPixels(final int[] pixels) {
		scratchPixels = pixels;
	}

	/**
	 * The average colour of the image's border: the pixels that lie within {@code fraction} of the image's width
	 * (left and right) or height (top and bottom) of its edges, at least one pixel deep. Null for an empty image.
	 */
	public static java.awt.Color borderColor(final java.awt.image.BufferedImage image, final float fraction) {
		final int width = image.getWidth();
		final int height = image.getHeight();
		if (width <= 0 || height <= 0) {
			return null;
		}
		final int bandX = Math.max(1, Math.round(width * fraction));
		final int bandY = Math.max(1, Math.round(height * fraction));
		long red = 0, green = 0, blue = 0, alpha = 0, count = 0;
		for (int y = 0; y < height; y++) {
			final boolean rowInBand = y < bandY || y >= height - bandY;
			for (int x = 0; x < width; x++) {
				if (rowInBand || x < bandX || x >= width - bandX) {
					final int argb = image.getRGB(x, y);
					alpha += (argb >>> 24) & 0xff;
					red += (argb >> 16) & 0xff;
					green += (argb >> 8) & 0xff;
					blue += argb & 0xff;
					count++;
				}
			}
		}
		return new java.awt.Color((int) (red / count), (int) (green / count), (int) (blue / count), (int) (alpha / count));
	}
}
