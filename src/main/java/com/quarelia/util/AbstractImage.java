package com.quarelia.util;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.image.BufferedImage;
import java.lang.ref.WeakReference;

/**
 * An image that can be loaded asynchronously, either starting from a known size
 * or starting from a base image.
 * <p>
 * The owning resource cache is provided via {@link #getResourceCache()}.
 * </p>
 */
public abstract class AbstractImage extends CopyContext {

	/**
	 * to help memory management get an idea of the number of instances of AbstractImage's
	 */
	private static int instanceCount;

	protected final ImageCache2 factory;

	protected final GraphicsConfiguration config;

	private BufferedImage image = null;

	private boolean loaded = false;
	private int width;
	private int height;
	private ImageFactory mode = ImageFactory.DEFAULT;

	/** the parent resource cache (canvas) */
	private final WeakReference<ResourceCache> viewRef;
	protected ImageHelper helper;

	public static int getInstanceCount() {
		return instanceCount;
	}

	public static void decrementInstanceCount() {
		instanceCount--;
	}

	protected AbstractImage(ImageCache2 factory, GraphicsConfiguration config, boolean createHelper, ResourceCache view) {
		instanceCount++;

		this.factory = factory;
		this.config = config;
		this.viewRef = new WeakReference<ResourceCache>(view);

		if (createHelper) {
			helper = new ImageHelper(this);
		}
	}

	protected AbstractImage(ImageCache2 factory, int width, int height, GraphicsConfiguration config, ResourceCache view) {
		this(factory, config, true, view);

		updateSize(width, height);
	}

	protected AbstractImage(ImageCache2 factory, BufferedImage baseImage, GraphicsConfiguration config, ResourceCache view) {
		this(factory, config, true, view);

		this.image = baseImage;
		updateSize(baseImage.getWidth(), baseImage.getHeight());
	}

	protected ResourceCache getResourceCache() {
		ResourceCache out = viewRef.get();
		if (out == null) {
			return ResourceCache.getInstance();
		} else {
			return out;
		}
	}

	/** Same as {@link #getResourceCache()}. */
	public ResourceCache getLoaded() {
		return getResourceCache();
	}

	/**
	 * Answers whether this image stands in for pixels not yet made: its size may be known, its pixels are not.
	 */
	public boolean isPlaceholder() {
		return image == null;
	}

	/** Stops a load of the image that was stopped or interrupted meanwhile. */
	void checkState() {
		checkInterrupted();
		if (getState() == STATE_STOPPING) {
			throw new WrappedException();
		}
	}

	public final GraphicsConfiguration getConfiguration() {
		return config;
	}

	public final ImageCache2 getFactory() {
		return factory;
	}

	abstract ImageTask createBase();

	public abstract ImageCanvas getRootImage();

	final ImageTask getRoot() {
		return getRootImage();
	}

	/**
	 * Remove the cached information
	 */
	protected void invalidate() {
		this.loaded = false;
	}

	boolean updateSize(int newWidth, int newHeight) {
		if (loaded && this.width == newWidth && this.height == newHeight) {
			return false;
		}
		this.width = newWidth;
		this.height = newHeight;
		this.loaded = true;

		// update the cache size
		ImageCanvas view = getRootImage();
		if (view != null && view == this && getResourceCache() != null) {
			CachedEntry entry = getResourceCache().getEntry(view.getCacheKey());
			if (entry != null) {
				entry.setSize(newWidth, newHeight);
			}
		}
		return true;
	}

	public Dimension getSizeIfLoaded() {
		if (loaded) {
			return new Dimension(this.width, this.height);
		}
		return null;
	}

	public Dimension ensureSize() throws Exception {
		if (!this.loaded) {
			Errors.enforceNoStall();
			this.getImage(true);
		}
		return new Dimension(this.width, this.height);
	}

	public void setMode(ImageFactory mode) {
		this.mode = mode;
	}

	/**
	 * Has the image made again at high quality on its next use, where it was made at another.
	 */
	public void smooth() {
		if (mode != ImageFactory.QUALITY_HIGH) {
			mode = ImageFactory.QUALITY_HIGH;
			stop();
		}
	}

	@Override
	void start() throws Exception {
		ImageTask rv = getRoot();
		try {
			rv.activeLoads++;
			super.start();
		} finally {
			rv.activeLoads--;
		}
		rv.updateLoadState();
	}

	protected abstract BufferedImage createImage() throws Exception;

	@Override
	protected void tearDown() {
		this.image = ImageScaler.releaseImage(this.toString(), this.image);
	}

	@Override
	public int getPriority() {
		if (loaded) {
			return 1308 + (width * height) * 4;
		}
		return 0;
	}

	@Override
	protected void execute() throws Exception {
		this.image = createImage();
		updateSize(image.getWidth(), image.getHeight());
	}

	public boolean isLoaded() {
		return loaded;
	}

	public int getWidth() {
		if (!loaded) {
			throw new RuntimeException(messages[2]);
		}
		return width;
	}

	public int getHeight() {
		if (!loaded) {
			throw new RuntimeException(messages[0]);
		}
		return height;
	}

	public float getAspectRatio() {
		if (!loaded) {
			throw new RuntimeException(messages[2]);
		}
		return (float) width / height;
	}

	public BufferedImage getImage() throws Exception {
		return getImage(true);
	}

	public BufferedImage getImage(boolean load) throws Exception {
		if (load) {
			start();
		}
		BufferedImage out = this.image;
		if (load && out == null) {
			throw new WrappedException(messages[1]);
		}
		return out;
	}

	/** The pixels of the image, read now where they are not read yet, as {@link #getImage(boolean)}. */
	public BufferedImage toBufferedImage() throws Exception {
		return getImage(true);
	}

	public BufferedImage getCurrentImage() {
		return image;
	}

	protected BufferedImage createScaledImage(int width, int height) throws Exception {
		BufferedImage image = getImage(true);
		return ImageScaler.scaleWithQuality(image, width, height, this.config, true, mode);
	}

	public AbstractImage deriveScaled(int reqWidth, int reqHeight) {
		return factory.getScaled(getRootImage(), reqWidth, reqHeight);
	}

	public AbstractImage deriveSubImage(int reqWidth, int reqHeight) {
		return factory.resize(getRootImage(), reqWidth, reqHeight);
	}

	public AbstractImage getOrCreateScaled(int scaledWidth, int scaledHeight) {
		AbstractImage customScaled = factory.scaleQuick(getRootImage(), scaledWidth, scaledHeight);
		if (customScaled == null) {
			customScaled = factory.findCachedScaled(getRootImage(), scaledWidth, scaledHeight);
			try {
				customScaled.start();
			} catch (Exception e) {
				customScaled = null;
			}
		}
		return customScaled;
	}

	public AbstractImage deriveCropped(int reqWidth, int reqHeight) {
		return factory.thumbnail(getRootImage(), reqWidth, reqHeight);
	}

	public boolean hasCachedSize(int scaledWidth, int scaledHeight) {
		return factory.hasScaled(getRootImage(), scaledWidth, scaledHeight);
	}

	/** Whether the image is loaded and the cache holds it at its own size (as {@link #hasCachedSize(int, int)}). */
	public boolean hasCachedSize() {
		return loaded && hasCachedSize(width, height);
	}

	@Override
	protected void onFinished() {
		super.onFinished();

		ImageTask root = getRoot();
		if (root != this) {
			root.attachDerived(this);
		}

		root.onImageFinished();
	}

	@Override
	protected void onStopped() {
		super.onStopped();

		ImageTask root = getRoot();
		if (root != this) {
			root.detachDerived(this);
		}
		root.onImageStopped();
	}

	// shared state

	private static int sharedState;

	public static void setSharedState(int state) {
		sharedState = state;
	}

	public static int getSharedState() {
		return sharedState;
	}

	/** The shared state, as {@link #getSharedState()}. */
	public static int getSharedFlags() {
		return sharedState;
	}

	public static int checkSharedState() {
		if (getSharedState() == 0) {
			return 124;
		}
		return 0;
	}

	private static final String[] messages;

	static {
		setSharedState(0);
		messages = decodeAll("", 14, 73, 3);
		instanceCount = 0;
	}

	// Decodes a table of obfuscated string constants; each entry's length follows the previous entry.
	private static String[] decodeAll(String s, int firstLength, int key, int count) {
		String[] out = new String[count];
		int n = 0;
		int length = s.length();
		int chunk = firstLength;
		int pos = -1;
		if (s.isEmpty()) return out;
		while (true) {
			pos++;
			out[n++] = decode(s.substring(pos, pos + chunk), key);
			if ((pos += chunk) < length) {
				chunk = s.charAt(pos);
			} else {
				return out;
			}
		}
	}

	private static String decode(String s, int key) {
		char[] chars = s.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 116;
				break;
			case 1:
				mask = 111;
				break;
			case 2:
				mask = 111;
				break;
			case 3:
				mask = 100;
				break;
			case 4:
				mask = 49;
				break;
			case 5:
				mask = 40;
				break;
			default:
				mask = 93;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

}
