package com.quarelia.util;

/**
 * The image helpers of {@link ImageScaler}, under the name that most of their callers use.
 */
public class ImageUtilities extends ImageScaler {

	private static boolean active;

	public static boolean isActive() {
		return active;
	}

	/** The names of the image formats that can be read (as ImageIO knows them). */
	public static String[] getFormatNames() {
		return javax.imageio.ImageIO.getReaderFormatNames();
	}

	/** The image encoded as Jpeg at the given compression quality (see {@link #writeJpeg}). */
	public static byte[] encode(java.awt.image.BufferedImage image, float quality) throws java.io.IOException {
		final java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		writeJpeg(image, quality, out);
		return out.toByteArray();
	}

	/** A resized copy of the image, as {@link #scaleToSize}; it is released with {@link #releaseImage}. */
	public static java.awt.image.BufferedImage scale(java.awt.image.BufferedImage image, int width, int height,
			java.awt.GraphicsConfiguration gc, boolean discardOriginal) {
		return scaleToSize(image, width, height, gc, discardOriginal);
	}
}
