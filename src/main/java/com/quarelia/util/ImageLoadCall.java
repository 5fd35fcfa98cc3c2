/*
 * A Task5 for one resource, whose call reads it into a BufferedImage through
 * ImageUtilities.readCompatibleImage and lets any IOException reach the code that runs the task.
 */
package com.quarelia.util;

import com.quarelia.util.res.Resource;

import java.awt.image.BufferedImage;
import java.io.IOException;

class ImageLoadCall extends Task5<BufferedImage, IOException> {
	final Resource resource;
	final ImageLoader loader;

	ImageLoadCall(final ImageLoader loader, final Resource resource) {
		this.loader = loader;
		this.resource = resource;
	}

	@Override
	public BufferedImage call() throws IOException {
		return ImageUtilities.readCompatibleImage(this.resource);
	}
}
