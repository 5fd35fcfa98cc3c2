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

	/** Tells the image that a thumbnail of it has been made and stored, so that its load state is brought up to date. */
	public void notifyLoaded() {
		onImageFinished();
	}

	/** The object that the image is read from: the resource that the source names where it is one. */
	public Object getSourceObject() {
		return getSource(true);
	}

	@Override
	public ResourceCache getResourceCache() {
		return super.getResourceCache();
	}

}
