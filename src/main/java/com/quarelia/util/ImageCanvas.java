package com.quarelia.util;

import java.awt.GraphicsConfiguration;

/**
 * A resource cache entry for image values.
 */
public class ImageCanvas extends ImageTask {

	/**
	 * Constructs a new image canvas entry.
	 *
	 * @param factory the image factory
	 * @param source  the value's source
	 * @param config  graphics configuration
	 * @param cache   the resource cache
	 */
	public ImageCanvas(ImageCache2 factory, Object source, GraphicsConfiguration config, ResourceCache cache) {
		super(factory, source, config, true, cache);
	}

	@Override
	public ImageCanvas getRootImage() {
		return this;
	}

	public void reload() {
		resetTask();

		discardDerived();
	}

	@Override
	public void invalidate() {
		discardDerived();

		super.invalidate();
	}

	@Override
	public ResourceCache getResourceCache() {
		return super.getResourceCache();
	}

}
