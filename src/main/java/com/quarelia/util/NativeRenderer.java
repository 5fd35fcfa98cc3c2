package com.quarelia.util;

import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * A store of thumbnails on disk for the image cache ({@link ThemedRenderer}): for each image, by its cache key, the
 * size of the full image, its tint and overlay colours, and its thumbnails by size. The thumbnails are kept in the
 * store's folder, or, for a store whose thumbnails sit beside their images ({@link #peerName}), in the folder of the
 * image where it is a local file.
 */
public class NativeRenderer {

	private static final String WIDTH = "width", HEIGHT = "height", TINT = "tint", OVERLAY = "overlay";

	/** Whether the thumbnail files of small sizes are named after their image and kept beside it. */
	final boolean peerName;

	private final File folder;

	private final Map<String, Properties> entries = new HashMap<String, Properties>();

	/**
	 * @param peerName whether small thumbnails are kept beside their images
	 * @param location the folder of the store
	 */
	public NativeRenderer(final boolean peerName, final String location) {
		this.peerName = peerName;
		this.folder = new File(location);
	}

	/** The store of the program, in the folder for temporary files. */
	public static NativeRenderer create() throws SecurityException {
		final File tmp = new File(System.getProperty("java.io.tmpdir"));
		final File dir = ThumbnailSizes.DIR == null || ThumbnailSizes.DIR.isEmpty() ? tmp : new File(tmp, ThumbnailSizes.DIR);
		return new NativeRenderer(false, dir.getPath());
	}

	// SIZES

	/** The size of the image of the source that the store holds, or null. See {@link #loadSize(String, boolean)}. */
	public Dimension sizeOf(final Object source, final boolean read) {
		return loadSize(ImageTask.keyOf(source), read);
	}

	/**
	 * The size of the image that the store holds for the key, or null.
	 * @param read whether the entry may be read from disk; else only what was read before is answered
	 */
	public Dimension loadSize(final String key, final boolean read) {
		final Properties p = entry(key, read);
		if (p == null) return null;
		final String w = p.getProperty(WIDTH), h = p.getProperty(HEIGHT);
		if (w == null || h == null) return null;
		try {
			return new Dimension(Integer.parseInt(w), Integer.parseInt(h));
		}
		catch (final NumberFormatException e) {
			return null;
		}
	}

	public void storeSize(final String key, final int width, final int height) {
		update(key, WIDTH, Integer.toString(width));
		update(key, HEIGHT, Integer.toString(height));
	}

	// COLOURS

	public Color getTint(final Object source) {
		return color(ImageTask.keyOf(source), TINT);
	}

	public void setTint(final Object source, final Color color) {
		update(ImageTask.keyOf(source), TINT, color == null ? null : Integer.toString(color.getRGB()));
	}

	public Color getOverlay(final Object source) {
		return color(ImageTask.keyOf(source), OVERLAY);
	}

	public void setOverlay(final Object source, final Color color) {
		update(ImageTask.keyOf(source), OVERLAY, color == null ? null : Integer.toString(color.getRGB()));
	}

	// THUMBNAILS

	/**
	 * The file of the thumbnail of the given size.
	 * @param canvas the image (or its source)
	 * @param exact whether the thumbnail has exactly the size, rather than fitting within it
	 * @param fileName the name that thumbnails of this size carry
	 */
	public File getFile(final Object canvas, final int width, final int height, final boolean exact, final String fileName) {
		final Object source = canvas instanceof ImageTask ? ((ImageTask) canvas).getSource(true) : canvas;
		final String suffix = (fileName == null ? "" : fileName) + "-" + width + "x" + height + (exact ? "" : "-fit");
		if (this.peerName) {
			final File image = localFile(source);
			if (image != null && image.getParentFile() != null) {
				return new File(image.getParentFile(), "." + image.getName() + suffix);
			}
		}
		return new File(this.folder, hash(ImageTask.keyOf(source)) + suffix);
	}

	/** Whether the store holds the thumbnail file: one that is there and not empty. */
	public boolean loadFrom(final File file) {
		return file != null && file.isFile() && file.length() > 0;
	}

	/** The length of the stored thumbnail of the given size, or -1 where none is stored. */
	public int getCachedSize(final String key, final int width, final int height) {
		final File f = thumbnail(key, width, height);
		return f.isFile() ? (int) f.length() : -1;
	}

	/** The stored thumbnail of the given size, or null. */
	public byte[] readBytes(final String key, final int width, final int height) throws IOException {
		final File f = thumbnail(key, width, height);
		if (!f.isFile()) return null;
		return Files.readAllBytes(f.toPath());
	}

	/** Stores the thumbnail of the given size; answers its length. */
	public int writeBytes(final String key, final int width, final int height, final byte[] bytes) throws IOException {
		final File f = thumbnail(key, width, height);
		ensureFolder();
		Files.write(f.toPath(), bytes);
		return bytes.length;
	}

	// STORE

	private File thumbnail(final String key, final int width, final int height) {
		return new File(this.folder, hash(key) + "-" + width + "x" + height + ".thumb");
	}

	private File entryFile(final String key) {
		return new File(this.folder, hash(key) + ".properties");
	}

	private Color color(final String key, final String name) {
		final Properties p = entry(key, true);
		final String v = p == null ? null : p.getProperty(name);
		if (v == null) return null;
		try {
			return new Color(Integer.parseInt(v), true);
		}
		catch (final NumberFormatException e) {
			return null;
		}
	}

	private synchronized Properties entry(final String key, final boolean read) {
		Properties p = this.entries.get(key);
		if (p == null && read) {
			final File f = entryFile(key);
			if (f.isFile()) {
				p = new Properties();
				try (InputStream in = new FileInputStream(f)) {
					p.load(in);
				}
				catch (final IOException e) {
					return null;
				}
				this.entries.put(key, p);
			}
		}
		return p;
	}

	private synchronized void update(final String key, final String name, final String value) {
		Properties p = entry(key, true);
		if (p == null) {
			p = new Properties();
			this.entries.put(key, p);
		}
		if (value == null) p.remove(name);
		else p.setProperty(name, value);
		try {
			ensureFolder();
			try (OutputStream out = new FileOutputStream(entryFile(key))) {
				p.store(out, null);
			}
		}
		catch (final IOException e) {
			// the entry stays in memory; the next change writes it again
		}
	}

	private void ensureFolder() throws IOException {
		if (!this.folder.isDirectory() && !this.folder.mkdirs() && !this.folder.isDirectory()) {
			throw new IOException(this.folder.getPath());
		}
	}

	private static File localFile(final Object source) {
		if (source instanceof File) return (File) source;
		if (source instanceof com.quarelia.util.res.Resource) {
			final com.quarelia.util.res.Resource r = (com.quarelia.util.res.Resource) source;
			return r.isLocalFile() ? r.getFile() : null;
		}
		return null;
	}

	private static String hash(final String key) {
		try {
			final byte[] d = MessageDigest.getInstance("SHA-1").digest(String.valueOf(key).getBytes(StandardCharsets.UTF_8));
			final StringBuilder sb = new StringBuilder(d.length * 2);
			for (final byte b : d) {
				sb.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
			}
			return sb.toString();
		}
		catch (final NoSuchAlgorithmException e) {
			return Integer.toHexString(String.valueOf(key).hashCode());
		}
	}
}
