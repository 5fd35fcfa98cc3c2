/*
 * Keeps cache pages as files in one folder, each named by its key, with a map from key to Page
 * that holds each page's open streams. The constructor makes sure the folder exists and starts a
 * background thread on it; readPages registers the folder's files and only then sets ready.
 * Existence checks go to the file system, not the map, so a file counts as stored before any Page
 * is made for it. Changes that must not interleave with reset take the lock of pages, and close
 * flushes, then closes and forgets every page, then marks the store closed.
 */
package com.quarelia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.Logger;

import com.quarelia.util.res.DataFingerprint;
import com.quarelia.util.res.ResourceLoader2;

/**
 * A page store backed by a folder: each page is one file in the store's
 * folder, named by its key. The folder's pages are read in the background
 * when the store opens.
 */
public class PageStore extends Cache2<CacheStoreEntry> implements CacheStore<PageStore.Page> {

	static final Logger peerName = LoggingSetup.getLogger(PageStore.class.getName());

	final File folder;
	/**
	 * Byte limit on the summed size of the folder's files; a page's output stream is refused once
	 * that total reaches it.
	 */
	final long maxSize;
	final DataKind kind;
	final boolean jsonManifest;

	/** The pages known to the store, by key. */
	final Map<String, Page> entries = new ConcurrentHashMap<>();
	/**
	 * Serves as the lock that keeps readPages, page and reset from interleaving their changes to
	 * entries, and tests whether a stream is still the current page of its key.
	 */
	final PageTable pages = new PageTable();

	/**
	 * Set by close and read from any thread by isReady, isInUse and isStale.
	 */
	private volatile boolean closed;

	/** Set once the folder's pages were read (readPages). */
	private volatile boolean ready;

	public PageStore(final File file, final long maxSize, final DataKind kind, final boolean jsonManifest) throws IOException {
		// A name held by a plain file, or a folder that can't be made, ends construction with an
		// IOException naming the path.
		if (!file.isDirectory() && !file.mkdirs()) {
			throw new IOException(file.getPath());
		}
		this.folder = file;
		this.maxSize = maxSize;
		this.kind = kind;
		this.jsonManifest = jsonManifest;
		// The thread is named after the folder and joins the creating thread's group; isReady
		// stays false until readPages has run.
		new PageFileThread(this, Thread.currentThread().getThreadGroup(), file.getName(), file).start();
	}

	/** Reads the pages that the folder holds. */
	void readPages() throws IOException {
		// A null listing, from a missing or unreadable folder, fails the read, so ready stays
		// unset.
		final File[] files = folder.listFiles();
		if (files == null) {
			throw new IOException(folder.getPath());
		}
		synchronized (pages) {
			for (File file : files) {
				if (file.isFile()) {
					// Files already known keep their Page; each new regular file gets one, and
					// subfolders are skipped.
					entries.computeIfAbsent(file.getName(), Page::new);
				}
			}
		}
		ready = true;
	}

	/** Whether the folder's pages were read and the store is open. */
	@Override
	public boolean isReady() {
		return ready && !closed;
	}

	@Override
	public CacheStoreEntry getEntry(final String key) throws IOException {
		return open(key);
	}

	@Override
	public CacheStoreEntry getOrCreateEntry(final String key) throws IOException {
		// An existing file reuses or makes its Page; otherwise create makes an empty file first.
		return contains(key) ? page(key) : create(key);
	}

	@Override
	public boolean removeEntry(final String key) throws IOException {
		return evict(key);
	}

	@Override
	public boolean isStored(final String key) {
		return contains(key);
	}

	@Override
	public String getCacheKey() {
		return CacheStore.super.getCacheKey();
	}

	@Override
	public StorageType getDefaultTable() {
		return CacheStore.super.getDefaultTable();
	}

	String describe() {
		return folder.getPath() + " (" + kind + ")";
	}

	public String getLabel() {
		return folder.getName();
	}

	File fileOf(final String key) {
		return new File(folder, key);
	}

	private Page page(final String key) {
		synchronized (pages) {
			return entries.computeIfAbsent(key, Page::new);
		}
	}

	/**
	 * Lengths are read afresh from disk on each call, so every regular file in the folder counts,
	 * whoever wrote it.
	 */
	private long totalSize() {
		long total = 0;
		for (String name : listEntries()) {
			total += fileOf(name).length();
		}
		return total;
	}

	public boolean isUriBased() {
		// True only when the folder's path belongs to a file system other than the default one.
		return folder.toPath().getFileSystem() != FileSystems.getDefault();
	}

	public List<Path> getPaths() {
		final List<Path> paths = new ArrayList<>();
		for (String name : listEntries()) {
			paths.add(fileOf(name).toPath());
		}
		return paths;
	}

	public Long sizeOf(final String key) {
		final File file = fileOf(key);
		return file.isFile() ? Long.valueOf(file.length()) : null;
	}

	/** Forgets an entry that is done with its page. */
	public void release(final CacheStoreEntry entry) {
		// The two-argument remove drops the key only while it still maps to this same entry, so a
		// newer page under the name is kept.
		entries.remove(entry.getName(), entry);
	}

	/** Forgets the page that a source has read, so that it is read again. */
	public void detach(final ContentSource source) {
		// Removes whatever page is under the source's name without closing its streams.
		entries.remove(source.getName());
	}

	@Override
	public Page open(final String key) throws IOException {
		// Null when no file holds the key; an existing file gets its Page made on demand.
		return contains(key) ? page(key) : null;
	}

	@Override
	public Page create(final String key) throws IOException {
		final File file = fileOf(key);
		// createNewFile returns false only when the name already exists, here as something other
		// than a regular file such as a folder, which becomes an IOException.
		if (!file.isFile() && !file.createNewFile()) {
			throw new IOException(file.getPath());
		}
		return page(key);
	}

	@Override
	public boolean evict(final String key) throws IOException {
		return delete(key);
	}

	@Override
	public Page load(final String key) throws IOException {
		return open(key);
	}

	@Override
	public Long getTimestamp(final String key) {
		final File file = fileOf(key);
		return file.isFile() ? Long.valueOf(file.lastModified()) : null;
	}

	@Override
	public List<String> listEntries() {
		// Only regular files count; a missing or unreadable folder lists as empty, and the names
		// come back sorted.
		final File[] files = folder.listFiles(File::isFile);
		if (files == null) {
			return Collections.emptyList();
		}
		final List<String> names = new ArrayList<>();
		for (File file : files) {
			names.add(file.getName());
		}
		Collections.sort(names);
		return names;
	}

	@Override
	public String getLocation() {
		return folder.getPath();
	}

	@Override
	public boolean isEmpty() {
		return listEntries().isEmpty();
	}

	@Override
	public void clear() throws IOException {
		// Stops at the first file that can't be deleted; files deleted before it stay deleted.
		for (String name : listEntries()) {
			if (!delete(name)) {
				throw new IOException(name);
			}
		}
	}

	@Override
	public boolean compact() throws IOException {
		// Nothing is compacted, so the result is always false.
		return false;
	}

	@Override
	public String getName() {
		return folder.getName();
	}

	@Override
	public DataFingerprint getFingerprint() {
		try {
			// Null when the folder's fingerprint can't be read.
			return DataFingerprint.of(ResourceLoader2.fromFile(folder), false);
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	public void reset() {
		// Holding the lock stops page and readPages from adding a page between closing the streams
		// and clearing the map; the files stay on disk.
		synchronized (pages) {
			for (Page page : entries.values()) {
				page.close();
			}
			entries.clear();
		}
	}

	@Override
	public DataKind getStorageType() {
		return kind;
	}

	@Override
	public void sync() throws IOException {
		// Only output streams already opened are flushed; pages without one are skipped.
		for (Page page : entries.values()) {
			page.flush();
		}
	}

	@Override
	public boolean delete(final String key) {
		// The page's streams are closed before its file is deleted; the result is that of
		// File.delete, false when no file was there.
		final Page page = entries.remove(key);
		if (page != null) {
			page.close();
		}
		return fileOf(key).delete();
	}

	@Override
	public String getRoot() {
		return folder.getPath();
	}

	@Override
	public boolean contains(final String key) {
		// Judged by the file alone, not by the entries map.
		return fileOf(key).isFile();
	}

	@Override
	public boolean isReadOnly() {
		return !folder.canWrite();
	}

	@Override
	public boolean isInUse() {
		return !closed;
	}

	@Override
	public boolean isStale() {
		// Stale once closed or when the folder is no longer a directory.
		return closed || !folder.isDirectory();
	}

	@Override
	public void release() {
		reset();
	}

	@Override
	public void close() throws IOException {
		// Order matters: pending output is flushed, then each page is closed and forgotten, and
		// only then is the store marked closed.
		sync();
		reset();
		closed = true;
	}

	/** The store's table of pages: a page is current while the store holds it under its key. */
	final class PageTable {

		boolean isCurrent(final String key, final DataStream stream) {
			// Compared by identity: a stream is current only while the map holds that very object
			// under the key, so a released or replaced page is not.
			return entries.get(key) == stream;
		}
	}

	/** One page: the file of the store's folder that is named by the key. */
	public final class Page implements IoResource<PageStore>, CacheStoreEntry<PageStore>, DataStream {

		private final String name;
		private InputStream in;
		private OutputStream out;
		/**
		 * Set when this page opened an output stream or copied a file in; reset deletes the file
		 * only then.
		 */
		private boolean written;

		Page(final String name) {
			this.name = name;
		}

		@Override
		public String getName() {
			return name;
		}

		/** The title that the page is shown and recorded under: its file's name. */
		@Override
		public String getTitle() {
			return IoResource.super.getTitle();
		}

		@Override
		public PageStore getOwner() {
			return PageStore.this;
		}

		@Override
		public synchronized InputStream getInputStream() {
			try {
				// Opened once and reused until rewind or close drops it; a missing file ends as an
				// IllegalStateException wrapping the open failure.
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
					// The limit is checked only when the stream is first opened, not for bytes
					// written later: with maxSize 100 and 90 bytes on disk a stream still opens.
					if (totalSize() >= maxSize) {
						throw new IOException(describe());
					}
					// FileOutputStream starts the file empty, dropping what it held before.
					out = new FileOutputStream(fileOf(name));
					written = true;
				}
				return out;
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public InputStream openInput(final int bufferSize) {
			return getInputStream();
		}

		@Override
		public OutputStream openOutput(final int bufferSize) throws IOException {
			try {
				return getOutputStream();
			} catch (IllegalStateException e) {
				// Unwraps the IOException that getOutputStream wrapped, so callers see it as this
				// method declares.
				throw new IOException(e.getCause());
			}
		}

		@Override
		public void writeFile(final int bufferSize, final File diskFile) throws IOException {
			// Closing the current output first keeps an older stream from writing over the copied
			// file.
			closeOutput();
			Files.copy(diskFile.toPath(), fileOf(name).toPath(), StandardCopyOption.REPLACE_EXISTING);
			written = true;
		}

		@Override
		public void open() {
			getInputStream();
		}

		@Override
		public synchronized boolean isOpen() {
			return in != null || out != null;
		}

		@Override
		public Long getSize() {
			return sizeOf(name);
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

		private synchronized void closeOutput() throws IOException {
			if (out != null) {
				final OutputStream stream = out;
				// The field is cleared before close, so a close that throws still leaves no stream
				// held.
				out = null;
				stream.close();
			}
		}

		@Override
		public synchronized void rewind() {
			if (in != null) {
				try {
					// A failed close is logged and the input is still dropped, so the next read
					// reopens the file from its start.
					in.close();
				} catch (IOException e) {
					peerName.warn(describe() + " " + name, e);
				}
				in = null;
			}
		}

		/** Drops what was written to the page and closes its streams. */
		@Override
		public synchronized void reset() {
			// Streams are closed before the delete; a page never written through keeps its file.
			close();
			if (written) {
				fileOf(name).delete();
				written = false;
			}
		}

		@Override
		public synchronized void close() {
			// Input is closed first, then output; a failure of either is logged, not thrown.
			rewind();
			try {
				closeOutput();
			} catch (IOException e) {
				peerName.warn(describe() + " " + name, e);
			}
		}
	}
}
