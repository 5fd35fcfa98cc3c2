package com.quarelia;

import java.awt.image.BufferedImage;

/**
 * Images of the split divider's one-touch button. The image file is missing here, so
 * the icon is a blank placeholder of the buttons' size.
 */
final class ImageCache {
	private static BufferedImage icon;

	private ImageCache() {
	}

	static synchronized BufferedImage getIcon() {
		if (icon == null) {
			icon = new BufferedImage(12, 12, BufferedImage.TYPE_INT_ARGB);
		}
		return icon;
	}

	/** The image of the resource for the given screen, from the shared image cache (FullScreenWindow). */
	static com.quarelia.util.ImageCanvas load(com.quarelia.util.res.Resource resource, java.awt.GraphicsConfiguration gc) {
		return com.quarelia.util.DataView.getCache().fetch(resource, gc);
	}

	/** The image of the source (a resource, a file, an image) for the given screen, from the shared image cache, as {@link #load} gives it. */
	static com.quarelia.util.ImageCanvas toCanvas(Object source, java.awt.GraphicsConfiguration gc) {
		return com.quarelia.util.DataView.getCache().fetch(source, gc);
	}
}
