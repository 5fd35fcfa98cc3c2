package com.quarelia.util;

import com.quarelia.util.res.Resource;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * An entry of a {@link ResourceCache}: an image resource of a cell decorator, with the size at which it is shown, a
 * small copy of its image that is kept with the project (encoded, see {@link #getData()}) and its tint.
 * The entry is stored under the decorator key followed by its own key (see {@link #getKey()}).
 */
public class CachedEntry {

	/** The longest side of the copy that an entry keeps of its image. */
	static final int MAX_KEPT_SIDE = 256;

	private static final String KEPT_FORMAT = "png";

	final ResourceCache cache;

	/** The key of the decorator that the entry belongs to. */
	final String key;

	/** The key of the entry within its decorator. */
	final String name;

	private Resource resource;

	/** The size at which the image is shown, or null where it isn't known. */
	private Dimension displaySize;

	/** The size of the kept copy, or null where there is none. */
	private Dimension size;

	/** The kept copy, encoded, or null. */
	private byte[] data;

	/** The tint as RGB, -1 for none. */
	private int tint = -1;

	/** Set while the kept copy is out of date and a new one is wanted. */
	private boolean pending;

	public CachedEntry(ResourceCache cache, String key, String name, Resource resource) {
		this.cache = cache;
		this.key = key;
		this.name = name;
		this.resource = resource;
		this.pending = true;
	}

	private CachedEntry(ResourceCache cache, CachedEntry that) {
		this(cache, that.key, that.name, that.resource);
		this.displaySize = that.displaySize == null ? null : new Dimension(that.displaySize);
		this.size = that.size == null ? null : new Dimension(that.size);
		this.data = that.data;
		this.tint = that.tint;
		this.pending = that.pending;
	}

	// Storage

	/**
	 * Reads an entry that {@link #save(DataOutputStream)} wrote.
	 * 
	 * @return the entry, or null where its resource can no longer be addressed
	 */
	public static CachedEntry read(ResourceCache cache, DataInputStream in) throws IOException {
		final String key = in.readUTF();
		final String name = in.readUTF();
		final String location = in.readBoolean() ? in.readUTF() : null;
		final Dimension displaySize = readSize(in);
		final Dimension size = readSize(in);
		final int length = in.readInt();
		byte[] data = null;
		if (length >= 0) {
			data = new byte[length];
			in.readFully(data);
		}
		final int tint = in.readInt();

		final Resource resource = toResource(location);
		if (resource == null) {
			return null;
		}
		final CachedEntry entry = new CachedEntry(cache, key, name, resource);
		entry.displaySize = displaySize;
		entry.size = size;
		entry.data = data;
		entry.tint = tint;
		entry.pending = data == null;
		return entry;
	}

	public void save(DataOutputStream out) throws IOException {
		out.writeUTF(key);
		out.writeUTF(name);
		final URL url = resource == null ? null : resource.getUrl();
		out.writeBoolean(url != null);
		if (url != null) {
			out.writeUTF(url.toExternalForm());
		}
		writeSize(out, displaySize);
		writeSize(out, size);
		final byte[] kept = data;
		out.writeInt(kept == null ? -1 : kept.length);
		if (kept != null) {
			out.write(kept);
		}
		out.writeInt(tint);
	}

	private static Dimension readSize(DataInputStream in) throws IOException {
		final int width = in.readInt();
		final int height = in.readInt();
		return width < 0 ? null : new Dimension(width, height);
	}

	private static void writeSize(DataOutputStream out, Dimension d) throws IOException {
		out.writeInt(d == null ? -1 : d.width);
		out.writeInt(d == null ? -1 : d.height);
	}

	private static Resource toResource(String location) {
		if (location == null) {
			return null;
		}
		try {
			final URL url = new URL(location);
			if ("file".equals(url.getProtocol())) {
				return new Resource(new File(url.toURI()));
			}
			return new Resource(url);
		} catch (IOException | URISyntaxException | IllegalArgumentException e) {
			return null;
		}
	}

	/** A copy of this entry for the given cache. */
	public CachedEntry copyFor(ResourceCache destination) {
		return new CachedEntry(destination, this);
	}

	// State

	/** The key that the cache stores the entry under: the decorator key followed by the entry's own key. */
	public String getKey() {
		return key + "" + name;
	}

	public Resource getResource() {
		return resource;
	}

	public synchronized void setResource(Resource resource) {
		if (this.resource == null ? resource != null : !this.resource.equals(resource)) {
			this.resource = resource;
			refresh();
		}
	}

	public String getDisplayName() {
		return resource != null ? resource.getDisplayName() : name;
	}

	/** Whether the resource of the entry can still be read. */
	public boolean isValid() throws IOException {
		return resource != null && resource.exists();
	}

	/**
	 * Whether the resource keeps itself, as a local file does, so that the cache needn't store the entry.
	 */
	public boolean isPersistent() {
		return resource != null && resource.isLocalFile();
	}

	/** Drops the kept copy; the next {@link #resize(int, int)} makes a new one. */
	public synchronized void refresh() {
		data = null;
		size = null;
		pending = true;
	}

	/**
	 * Applies the size of the decorator to the entry: a changed decorator drops the kept copy.
	 * 
	 * @param changed whether the decorator has changes
	 * @param displaySize the size at which the decorator shows the image, or null where it shows it at its own size
	 */
	public synchronized void applySize(boolean changed, Dimension displaySize) {
		if (changed) {
			refresh();
		}
		if (displaySize != null) {
			this.displaySize = new Dimension(displaySize);
		}
	}

	/** Records the size of the image as loaded. */
	public synchronized void setSize(int width, int height) {
		displaySize = new Dimension(width, height);
	}

	/**
	 * Makes the kept copy of the image of the resource, whose full size is given: at most
	 * {@link #MAX_KEPT_SIDE} on its longest side, in its proportions.
	 */
	public void resize(int width, int height) throws IOException {
		final Resource r = resource;
		if (r == null || width <= 0 || height <= 0) {
			return;
		}
		final BufferedImage image;
		try (InputStream in = r.openInputStream()) {
			image = ImageIO.read(in);
		}
		if (image == null) {
			throw new IOException(r.getDisplayName());
		}
		final double scale = Math.min(1.0, MAX_KEPT_SIDE / (double) Math.max(width, height));
		final int w = Math.max(1, (int) Math.round(width * scale));
		final int h = Math.max(1, (int) Math.round(height * scale));
		final BufferedImage kept = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		final Graphics2D g = kept.createGraphics();
		try {
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.drawImage(image, 0, 0, w, h, null);
		} finally {
			g.dispose();
		}
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(kept, KEPT_FORMAT, out);
		synchronized (this) {
			displaySize = new Dimension(width, height);
			size = new Dimension(w, h);
			data = out.toByteArray();
			pending = false;
		}
	}

	/** The size of the kept copy, or null where there is none. */
	public synchronized Dimension getSize() {
		return size == null ? null : new Dimension(size);
	}

	/** The size at which the image is shown, or null where it isn't known. */
	public synchronized Dimension getDisplaySize() {
		return displaySize == null ? null : new Dimension(displaySize);
	}

	/** The size at which the image is shown; see {@link #getDisplaySize()}. */
	public Dimension getImage() {
		return getDisplaySize();
	}

	/** The kept copy of the image, encoded, or null. */
	public synchronized Object getData() {
		return data;
	}

	/** Whether the kept copy is out of date and a new one is wanted. */
	public synchronized boolean isPending() {
		return pending;
	}

	/** Whether the entry has a resource to read its image from. */
	public boolean isReady() {
		return resource != null;
	}

	/** Whether the entry keeps a copy of its image. */
	public synchronized boolean isRetained() {
		return data != null;
	}

	/** Whether the entry knows the size of its image. */
	public synchronized boolean isPresent() {
		return displaySize != null;
	}

	/** Whether what the entry knows of its image is out of date. */
	public boolean isStale() {
		return isPending();
	}

	/** Whether what the entry knows of its image is to be passed over, being out of date ({@link #isStale()}). */
	public boolean isSkipped() {
		return isStale();
	}

	/** The size of the image as loaded ({@link #getDisplaySize()}), or null where it isn't known. */
	public Dimension getDimension() {
		return getDisplaySize();
	}

	/** Whether the image of the entry can be loaded from its resource. */
	public boolean isLoadable() {
		return isReady();
	}

	public synchronized int getTint() {
		return tint;
	}

	/** Sets the tint as RGB; -1 for none. */
	public synchronized void setTint(int tint) {
		this.tint = tint;
	}

	@Override
	public String toString() {
		return getKey();
	}
}
