package com.quarelia.util;

import java.io.InputStream;

/** The store of the cached values on disk: one stream per key. The disk loader of the cache reads and writes the
 * values through it; the binary disk cache keeps them in a folder.
 */
public abstract class StreamProvider {

	/** The store in use: none, until a disk cache is set up. */
	public static final StreamProvider instance = new NullStreamProvider();

	/** Opens the stored stream of a key.
	 * @return The stream, or null where the store holds none.
	 */
	public abstract InputStream openStream(Md5Key key, TaskNode progress);

	/** Opens the writer of a key's stream: {@link SessionState#execute()} keeps what was written,
	 * {@link SessionState#close()} drops it if it was not kept.
	 * @return The writer, or null where nothing can be stored.
	 */
	public abstract SessionState openEntryWriter(Md5Key key);

	/** Whether the store holds a stream for the key. */
	public abstract boolean hasEntry(Md5Key key);

	/** Deletes all stored streams. */
	public void evictAll() {
	}

	/** Writes what the store still holds in memory. */
	public void flush() {
	}

	/** Closes the store. */
	public void close() {
	}

	/** Logs a failure of the store. */
	static void logError(final String message, final Throwable e) {
		ErrorReporter2.warn(message, e);
	}
}
