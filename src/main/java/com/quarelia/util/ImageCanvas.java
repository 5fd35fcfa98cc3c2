package com.quarelia.util;

import java.awt.Color;
import java.awt.GraphicsConfiguration;
import java.awt.image.BufferedImage;

import com.quarelia.util.res.Resource;

/**
 * A resource cache entry for image values.
 */
public class ImageCanvas extends ImageTask {

	/** The resource that the image could not be read from at its last load; null while no load failed. */
	private Resource error;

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

	/** Keeps the resource that the image could not be read from, so that a later use can try it again once it is there. */
	@Override
	protected void handleLoadFailure(Resource resource) {
		error = resource;
	}

	/** The resource that the last load of the image failed on (see {@link #handleLoadFailure}); null where none did. */
	public Resource getError() {
		return error;
	}

	/** Tells the image that a thumbnail of it has been made and stored, so that its load state is brought up to date. */
	public void notifyLoaded() {
		onImageFinished();
	}

	/** The object that the image is read from: the resource that the source names where it is one. */
	public Object getSourceObject() {
		return getSource(true);
	}

	/** Reads the image now where it is not read yet. */
	public void ensureLoaded() throws Exception {
		getImage(true);
	}

	/** Whether the read image has transparent pixels in its colour model; false while it is not read. */
	public boolean hasAlpha() {
		final BufferedImage image = getCurrentImage();
		return image != null && image.getColorModel().hasAlpha();
	}

	/** The average colour of the read image's pixels; null while it is not read. */
	public Color getMeanColor() {
		final BufferedImage image = getCurrentImage();
		if (image == null || image.getWidth() == 0 || image.getHeight() == 0) {
			return null;
		}
		long red = 0, green = 0, blue = 0, alpha = 0;
		final int width = image.getWidth(), height = image.getHeight();
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				final int argb = image.getRGB(x, y);
				alpha += (argb >>> 24) & 0xff;
				red += (argb >> 16) & 0xff;
				green += (argb >> 8) & 0xff;
				blue += argb & 0xff;
			}
		}
		final long count = (long) width * height;
		return new Color((int) (red / count), (int) (green / count), (int) (blue / count), (int) (alpha / count));
	}

	/** An image of this one that fits within the given size, keeping the proportions, as {@link #scaleTo(int, int)}. */
	public AbstractImage scaled(int maxWidth, int maxHeight) {
		return scaleTo(maxWidth, maxHeight);
	}

	/** The colour that a tile of this image is framed with: its fill colour, as {@link #getFallbackColor()}. */
	public Color getBorderColour() {
		return getFallbackColor();
	}

	/** Lets go of the image and the images made from it; the next use reads it again. */
	public void dispose() {
		discardDerived();
		resetTask();
	}

	@Override
	public ResourceCache getResourceCache() {
		return super.getResourceCache();
	}

}
