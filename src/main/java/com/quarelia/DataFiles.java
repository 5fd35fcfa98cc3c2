package com.quarelia;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.logging.log4j.Logger;

import com.quarelia.datamodel.BlockMetaRegistry;
import com.quarelia.util.res.DataFingerprint;
import com.quarelia.util.res.ResourceLoader2;

/**
 * The files in which the outputs of the blocks of a project are cached: the
 * keys that they are stored under, and the log of their loading.
 */
public final class DataFiles {

	public static final Logger LOGGER = LoggingSetup.getLogger(DataFiles.class.getSimpleName());

	/** Separates the parts of a key; where it stands in a name, the name escapes it. */
	private static final char SEPARATOR = '#';

	private DataFiles() {
	}

	/**
	 * The key under which one output of a block is cached: the full data, a
	 * sample or a preview each have their own.
	 */
	public static String buildKey(String blockName, String outputName, BlockMetaRegistry data) {
		StringBuilder key = new StringBuilder();
		key.append(escape(blockName)).append(SEPARATOR).append(escape(outputName));
		if (data != null) {
			key.append(SEPARATOR).append(data.name().toLowerCase(Locale.ROOT));
		}
		return key.toString();
	}

	private static String escape(String name) {
		if (name == null) {
			return "";
		}
		return name.replace("%", "%25").replace(String.valueOf(SEPARATOR), "%23");
	}

	/**
	 * The store of a stream root that is one file rather than a folder: it reads that file, its only entry, under the
	 * file's name, and writes nothing.
	 */
	public static CacheStore<FileReader> openReader(File file) {
		return new FileStore(file);
	}

	/** The one file of a {@link FileStore}, opened for reading. */
	public static final class FileReader implements IoResource<CacheStore<FileReader>> {

		private final FileStore owner;
		private InputStream in;

		FileReader(FileStore owner) {
			this.owner = owner;
		}

		@Override
		public String getName() {
			return owner.file.getName();
		}

		@Override
		public CacheStore<FileReader> getOwner() {
			return owner;
		}

		@Override
		public synchronized InputStream getInputStream() {
			try {
				if (in == null) {
					in = new FileInputStream(owner.file);
				}
				return in;
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public OutputStream getOutputStream() {
			throw new IllegalStateException(owner.file.getPath());
		}

		@Override
		public void open() {
			getInputStream();
		}

		@Override
		public void flush() {
			// nothing is written
		}

		@Override
		public synchronized void close() {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				throw new IllegalStateException(e);
			} finally {
				in = null;
			}
		}

		@Override
		public synchronized boolean isOpen() {
			return in != null;
		}

		@Override
		public Long getSize() {
			return owner.file.isFile() ? Long.valueOf(owner.file.length()) : null;
		}
	}

	private static final class FileStore implements CacheStore<FileReader> {

		final File file;

		FileStore(File file) {
			this.file = file;
		}

		@Override
		public FileReader open(String key) throws IOException {
			return contains(key) ? new FileReader(this) : null;
		}

		@Override
		public FileReader create(String key) throws IOException {
			throw new IOException(file.getPath());
		}

		@Override
		public boolean evict(String key) throws IOException {
			return false;
		}

		@Override
		public FileReader load(String key) throws IOException {
			return open(key);
		}

		@Override
		public Long getTimestamp(String key) {
			return contains(key) ? Long.valueOf(file.lastModified()) : null;
		}

		@Override
		public List<String> listEntries() {
			return file.isFile() ? Collections.singletonList(file.getName()) : Collections.<String>emptyList();
		}

		@Override
		public String getLocation() {
			return file.getPath();
		}

		@Override
		public boolean isEmpty() {
			return !file.isFile();
		}

		@Override
		public void clear() throws IOException {
			throw new IOException(file.getPath());
		}

		@Override
		public boolean compact() throws IOException {
			return false;
		}

		@Override
		public String getName() {
			return file.getName();
		}

		@Override
		public DataFingerprint getFingerprint() {
			try {
				return DataFingerprint.of(ResourceLoader2.fromFile(file), false);
			} catch (IOException e) {
				return null;
			}
		}

		@Override
		public void reset() {
			// the store keeps nothing besides the file
		}

		@Override
		public boolean isReadOnly() {
			return true;
		}

		@Override
		public DataKind getStorageType() {
			return DataKind.STORAGE_BLOCK_RAW_DATA;
		}

		@Override
		public void sync() throws IOException {
			// nothing is written
		}

		@Override
		public boolean delete(String key) {
			return false;
		}

		@Override
		public String getRoot() {
			return file.getParent();
		}

		@Override
		public boolean contains(String key) {
			return file.isFile() && file.getName().equals(key);
		}
	}
}
