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
}
