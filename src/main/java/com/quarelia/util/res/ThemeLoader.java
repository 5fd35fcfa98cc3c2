package com.quarelia.util.res;

/**
 * Finds the theme settings of an image for the image cache ({@link com.quarelia.util.ThemedRenderer}): a properties
 * file beside the image, named after it with the suffix {@link #SUFFIX}, whose entries name the thumbnail store that
 * the image's thumbnails are kept in.
 */
public final class ThemeLoader {

	/** The suffix of an image's theme settings file. */
	public static final String SUFFIX = ".theme";

	private ThemeLoader() {
	}

	/**
	 * The theme settings resource of the image that the cache key names; it is present only where the file exists.
	 */
	public static Resource load(final String key) {
		final Resource image = ResourceLoader2.load(key);
		final Resource settings = image == null ? null : image.withSuffix(SUFFIX);
		return settings != null ? settings : new Resource(new java.io.File(key + SUFFIX));
	}
}
