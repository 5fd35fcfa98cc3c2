package com.quarelia.util;

import com.quarelia.util.res.Resource;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An image read from a source (a resource, a file, a URL, bytes or an image), and the base that the
 * scaled and cut images of it are derived from. The factory keeps it strongly while one of its loads runs,
 * and softly after.
 */
public abstract class ImageTask extends AbstractImage {

	/** The source that the image is read from. */
	private final Object source;

	/** Whether the image may still be used; cleared by the factory when its source has changed. */
	boolean valid = true;

	/** Set while a load of the image is under way or done; see {@link ImageCache2#ensureLoaded(ImageCanvas)}. */
	boolean busy;

	/** The number of loads of this image or of images derived from it that are running. */
	int activeLoads;

	/** The images derived from this one that hold their pixels. */
	private final List<AbstractImage> derived = new ArrayList<AbstractImage>();

	private Color tint;

	protected ImageTask(ImageCache2 factory, Object source, GraphicsConfiguration config, boolean createHelper, ResourceCache cache) {
		super(factory, config, createHelper, cache);
		this.source = source;
	}

	protected ImageTask(ImageCache2 factory, Object source, int width, int height, GraphicsConfiguration config, boolean createHelper, ResourceCache cache) {
		this(factory, source, config, createHelper, cache);
		updateSize(width, height);
	}

	/** The marker label that the beans' hash codes read; null in a normal run. */
	private static String label;

	public static String getLabel() {
		return label;
	}

	public static String check() {
		return label;
	}

	public static void report(String value) {
		label = value;
	}

	/**
	 * Answers the key under which an image of the source is cached: the key of a resource, the text of a
	 * path, the content of bytes, else the identity of the object.
	 */
	public static String keyOf(Object source) {
		if (source instanceof ImageTask) {
			return ((ImageTask) source).getKey();
		}
		if (source instanceof Resource) {
			return ((Resource) source).getKey();
		}
		if (source instanceof String) {
			return (String) source;
		}
		if (source instanceof byte[]) {
			final byte[] bytes = (byte[]) source;
			return "bytes:" + bytes.length + ":" + Arrays.hashCode(bytes);
		}
		return source.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(source));
	}

	public Object getSource() {
		return source;
	}

	/**
	 * Answers the source; with the flag set, the resource that it names where it is one.
	 */
	public Object getSource(boolean resolve) {
		if (resolve) {
			final Resource resource = getResource();
			if (resource != null) {
				return resource;
			}
		}
		return source;
	}

	/** Answers the resource that the image is read from; null where the source is no resource. */
	public Resource getResource() {
		return source instanceof Resource ? (Resource) source : null;
	}

	public String getSourceName() {
		if (source instanceof Resource) {
			return ((Resource) source).getDisplayName();
		}
		if (source instanceof String) {
			return (String) source;
		}
		return source == null ? null : source.getClass().getSimpleName();
	}

	public String getKey() {
		return keyOf(source);
	}

	public String getCacheKey() {
		return getKey();
	}

	public ResourceCache getCache() {
		return getResourceCache();
	}

	public ResourceCache getRenderHints() {
		return getResourceCache();
	}

	/**
	 * Answers the size of the image: where it is not known yet, that which the source's meta-data tell;
	 * null where they tell none.
	 */
	public Dimension getSize() {
		if (!isLoaded() && getRootImage() == this) {
			factory.loadSize(getRootImage());
		}
		return getSizeIfLoaded();
	}

	/** Same as {@link #getSize()}. */
	public Dimension getImageSize() {
		return getSize();
	}

	public boolean isValid() {
		return valid;
	}

	/** Answers whether the pixels of the image are at hand. */
	public boolean isAvailable() {
		return getCurrentImage() != null;
	}

	public void setTint(Color tint) {
		this.tint = tint;
	}

	public Color getTint() {
		return tint;
	}

	/**
	 * Answers the colour to fill with where none of the image's own shades can be found: its tint, else the
	 * average colour of its pixels.
	 */
	public Color getFallbackColor() {
		if (tint != null) {
			return tint;
		}
		return helper == null ? null : helper.getAverageColor();
	}

	@Override
	ImageTask createBase() {
		return this;
	}

	@Override
	protected BufferedImage createImage() throws Exception {
		try {
			return ImageScaler.readImageWithConfig(source, config);
		} catch (java.io.FileNotFoundException e) {
			final Resource resource = getResource();
			if (resource != null) {
				handleLoadFailure(resource);
			}
			throw e;
		}
	}

	/**
	 * Told where the image's resource is missing when it is read; by default the reader's own exception goes on.
	 */
	protected void handleLoadFailure(Resource resource) {
	}

	/**
	 * Answers an image of this one that fits within the given size, keeping the proportions.
	 */
	public AbstractImage scaleTo(int maxWidth, int maxHeight) {
		final Dimension fit = fitSize(maxWidth, maxHeight);
		return factory.resize(getRootImage(), fit.width, fit.height);
	}

	/**
	 * Answers quickly an image of this one no larger than needed for the given size: one subsampled by a
	 * power of two.
	 */
	public AbstractImage fastScale(int maxWidth, int maxHeight) {
		fitSize(maxWidth, maxHeight);
		return factory.downsample(this, maxWidth, maxHeight);
	}

	private Dimension fitSize(int maxWidth, int maxHeight) {
		final Dimension size;
		try {
			size = ensureSize();
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new WrappedException(e);
		}
		final float factor = Math.min((float) maxWidth / size.width, (float) maxHeight / size.height);
		return new Dimension(Math.max(1, Math.round(size.width * factor)), Math.max(1, Math.round(size.height * factor)));
	}

	/**
	 * Answers a derived image that holds its pixels and is exactly of the given size; null where none is.
	 */
	public AbstractImage quickScale(int width, int height) {
		synchronized (derived) {
			for (AbstractImage image : derived) {
				if (image.isLoaded() && image.getWidth() == width && image.getHeight() == height) {
					return image;
				}
			}
		}
		return null;
	}

	/**
	 * Answers the smallest derived image that holds its pixels and covers the given size; null where none
	 * does. Its size is put into the given dimension, where one is given.
	 */
	public AbstractImage scaleInto(int width, int height, Dimension resultSize) {
		AbstractImage best = null;
		synchronized (derived) {
			for (AbstractImage image : derived) {
				if (!image.isLoaded() || image.getWidth() < width || image.getHeight() < height) {
					continue;
				}
				if (best == null || image.getWidth() * image.getHeight() < best.getWidth() * best.getHeight()) {
					best = image;
				}
			}
		}
		if (best != null && resultSize != null) {
			resultSize.setSize(best.getWidth(), best.getHeight());
		}
		return best;
	}

	/** Same as {@link #deriveScaled(int, int)}. */
	public AbstractImage getScaled(int width, int height) {
		return deriveScaled(width, height);
	}

	/** Answers a scaled image of the given size where one can be had without reading the source; else null. */
	public AbstractImage getScaledIfCached(int width, int height) {
		return hasCachedSize(width, height) ? deriveScaled(width, height) : null;
	}

	/** Same as {@link #getKey()}. */
	public String getCacheId() {
		return getKey();
	}

	void attachDerived(AbstractImage image) {
		synchronized (derived) {
			if (!derived.contains(image)) {
				derived.add(image);
			}
		}
	}

	void detachDerived(AbstractImage image) {
		synchronized (derived) {
			derived.remove(image);
		}
	}

	/** Stops the images derived from this one, so that they are made anew from its pixels. */
	public void discardDerived() {
		final List<AbstractImage> images;
		synchronized (derived) {
			images = new ArrayList<AbstractImage>(derived);
			derived.clear();
		}
		for (AbstractImage image : images) {
			image.stop();
		}
	}

	/** Stops this image, so that the next use reads it again. */
	public void resetTask() {
		stop();
		busy = false;
		valid = true;
	}

	void onImageFinished() {
		updateLoadState();
	}

	void onImageStopped() {
		updateLoadState();
	}

	/** Keeps the image strongly in its factory while a load runs, and softly after. */
	void updateLoadState() {
		if (getRootImage() != this) {
			return;
		}
		if (activeLoads > 0) {
			factory.moveToStrong(this);
		} else {
			factory.demote(this);
		}
	}

}
