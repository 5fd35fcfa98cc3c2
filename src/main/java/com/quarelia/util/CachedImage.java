package com.quarelia.util;

import java.awt.image.BufferedImage;

/**
 * An image held for repeated drawing, with the object that it was made for and the name under which
 * it counts as a live image (see {@link ImageScaler#releaseImage(String, BufferedImage)}).
 *
 * @param <T> the type of the owner
 */
public class CachedImage<T> {

	/** The image. */
	public final BufferedImage image;

	/** The object that the image was made for. */
	public final T owner;

	/** The name under which the image counts as live. */
	public final String name;

	public CachedImage(final BufferedImage image, final T owner, final String name) {
		this.image = image;
		this.owner = owner;
		this.name = name;
	}

	public int getWidth() {
		return image.getWidth();
	}

	public int getHeight() {
		return image.getHeight();
	}

	/**
	 * Releases the image.
	 * @return null, for the caller to clear its reference with
	 */
	public CachedImage<T> release() {
		ImageScaler.releaseImage(name, image);
		return null;
	}

}
