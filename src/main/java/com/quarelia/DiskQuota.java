package com.quarelia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import com.quarelia.util.res.DataFingerprint;
import com.quarelia.util.res.Resource;

/**
 * The disk quota of a folder on a local disk (DiskQuotaDependency): the folder, the limit that is set for it
 * (none where the value is empty), the bytes that its files take, and its files as a store of entries.
 * The limit is a number of bytes, optionally followed by K, M, G or T (with or without B).
 */
public final class DiskQuota {

	private final Resource root;

	/** The limit in bytes, or -1 where there is none. */
	private final long limit;

	private DiskQuota(Resource root, long limit) {
		this.root = root;
		this.limit = limit;
	}

	/** Whether a disk quota can be kept for the location: only folders on a local disk have one. */
	public static boolean isSupported(Resource location) {
		return location != null && location.isLocalFile();
	}

	/**
	 * The quota of the folder with the given limit; where create is set the folder is made if it does not exist.
	 */
	public static DiskQuota forResource(Resource root, String limit, boolean create) throws IOException {
		if (!isSupported(root)) {
			throw new IOException(root == null ? null : root.getPathText());
		}
		if (create && !root.exists() && !root.mkdirs()) {
			throw new IOException(root.getPathText());
		}
		return new DiskQuota(root, parseLimit(limit));
	}

	static long parseLimit(String text) throws IOException {
		if (text == null || text.trim().isEmpty()) {
			return -1;
		}
		String value = text.trim().toUpperCase(Locale.ROOT);
		if (value.endsWith("B")) {
			value = value.substring(0, value.length() - 1).trim();
		}
		long unit = 1;
		final String units = "KMGT";
		if (!value.isEmpty() && units.indexOf(value.charAt(value.length() - 1)) >= 0) {
			for (int i = 0; i <= units.indexOf(value.charAt(value.length() - 1)); i++) {
				unit *= 1024;
			}
			value = value.substring(0, value.length() - 1).trim();
		}
		try {
			return (long) (Double.parseDouble(value) * unit);
		} catch (NumberFormatException e) {
			throw new IOException(text, e);
		}
	}

	public Resource getRoot() {
		return root;
	}

	/** The limit in bytes, or -1 where there is none. */
	public long getLimit() {
		return limit;
	}

	/** The bytes that the files under the folder take. */
	public long getUsedBytes() {
		return sizeOf(root.asFile());
	}

	private static long sizeOf(File file) {
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		final File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += sizeOf(child);
			}
		}
		return size;
	}

	public boolean isExceeded() {
		return limit >= 0 && getUsedBytes() > limit;
	}

	private List<String> fileNames() {
		final List<String> names = new ArrayList<String>();
		final File[] children = root.asFile().listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isFile()) {
					names.add(child.getName());
				}
			}
		}
		Collections.sort(names);
		return names;
	}

	private File fileOf(String name) {
		return new File(root.asFile(), name);
	}

	/** The files of the folder as a source; its text is the use of the quota: used bytes and the limit. */
	public ResourceSource asSource() {
		return new ResourceSource() {
			@Override
			public Set<String> names() {
				return new LinkedHashSet<String>(fileNames());
			}

			@Override
			public InputStream open(String name) throws IOException {
				final File file = fileOf(name);
				return file.isFile() ? new FileInputStream(file) : null;
			}

			@Override
			public String readText() throws IOException {
				return getUsedBytes() + "/" + limit;
			}

			@Override
			public Resource getResource() {
				return root;
			}
		};
	}

	/** The files of the folder as a cache store: one entry a file, its key the file's name. */
	public CacheStore<FileEntry> toCacheStore() {
		return new Store();
	}

	/** A file of the quota's folder, as an entry of its store. */
	public final class FileEntry implements IoResource<CacheStore<FileEntry>> {

		private final String name;
		private final CacheStore<FileEntry> owner;
		private InputStream in;
		private OutputStream out;

		FileEntry(String name, CacheStore<FileEntry> owner) {
			this.name = name;
			this.owner = owner;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public CacheStore<FileEntry> getOwner() {
			return owner;
		}

		@Override
		public synchronized InputStream getInputStream() {
			try {
				if (in == null) {
					in = new FileInputStream(fileOf(name));
				}
				return in;
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public synchronized OutputStream getOutputStream() {
			try {
				if (out == null) {
					if (isExceeded()) {
						throw new IOException(root.getPathText());
					}
					out = new FileOutputStream(fileOf(name));
				}
				return out;
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public void open() {
			getInputStream();
		}

		@Override
		public synchronized void flush() {
			try {
				if (out != null) {
					out.flush();
				}
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public synchronized void close() {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				throw new IllegalStateException(e);
			} finally {
				in = null;
				out = null;
			}
		}

		@Override
		public synchronized boolean isOpen() {
			return in != null || out != null;
		}

		@Override
		public Long getSize() {
			final File file = fileOf(name);
			return file.isFile() ? Long.valueOf(file.length()) : null;
		}
	}

	private final class Store implements CacheStore<FileEntry> {

		@Override
		public FileEntry open(String key) throws IOException {
			return contains(key) ? new FileEntry(key, this) : null;
		}

		@Override
		public FileEntry create(String key) throws IOException {
			final File file = fileOf(key);
			if (!file.isFile() && !file.createNewFile()) {
				throw new IOException(file.getPath());
			}
			return new FileEntry(key, this);
		}

		@Override
		public boolean evict(String key) throws IOException {
			return delete(key);
		}

		@Override
		public FileEntry load(String key) throws IOException {
			return open(key);
		}

		@Override
		public Long getTimestamp(String key) {
			final File file = fileOf(key);
			return file.isFile() ? Long.valueOf(file.lastModified()) : null;
		}

		@Override
		public List<String> listEntries() {
			return fileNames();
		}

		@Override
		public String getLocation() {
			return root.getPathText();
		}

		@Override
		public boolean isEmpty() {
			return fileNames().isEmpty();
		}

		@Override
		public void clear() throws IOException {
			for (String name : fileNames()) {
				if (!delete(name)) {
					throw new IOException(name);
				}
			}
		}

		@Override
		public boolean compact() throws IOException {
			return false;
		}

		@Override
		public String getName() {
			return root.getName();
		}

		@Override
		public DataFingerprint getFingerprint() {
			try {
				return DataFingerprint.of(root, false);
			} catch (IOException e) {
				return null;
			}
		}

		@Override
		public void reset() {
			// the store keeps nothing besides the folder's files
		}

		@Override
		public DataKind getStorageType() {
			return DataKind.STORAGE_BLOCK_RAW_DATA;
		}

		@Override
		public void sync() throws IOException {
			// each entry writes its file directly
		}

		@Override
		public boolean delete(String key) {
			return fileOf(key).delete();
		}

		@Override
		public String getRoot() {
			return root.getPathText();
		}

		@Override
		public boolean contains(String key) {
			return fileOf(key).isFile();
		}
	}
}
