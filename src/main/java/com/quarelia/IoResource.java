package com.quarelia;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * An entry of a cache store: a named stream of data that the store holds.
 * Closing it releases its streams.
 *
 * @param <O> the store that holds the entry
 */
public interface IoResource<O extends CacheStore> extends AutoCloseable {

	/** The key under which the store holds the entry. */
	String getName();

	/** The title that the entry is shown and recorded under: its name, unless the entry has a title of its own. */
	default String getTitle() {
		return getName();
	}

	/** The store that holds the entry. */
	O getOwner();

	InputStream getInputStream();

	OutputStream getOutputStream();

	void open();

	void flush();

	@Override
	void close();

	boolean isOpen();

	/** The entry's id as an archive records it: the time its store holds for it (0 where the store has none). */
	default long getId() {
		final Long timestamp = getOwner().getTimestamp(getName());
		return timestamp == null ? 0L : timestamp.longValue();
	}

	/** The size of the data in bytes. */
	Long getSize();
}
