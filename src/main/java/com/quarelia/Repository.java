package com.quarelia;

import java.io.IOException;
import java.util.List;

import com.quarelia.util.res.DataFingerprint;

/**
 * A store of entries under string keys: read, cached, listed and removed by key,
 * as DelegatingRepository hands them on to the repository of its handler.
 */
public interface Repository<T> {

	T getEntry(String key) throws IOException;

	T loadEntry(String key) throws IOException;

	boolean removeEntry(String key) throws IOException;

	void clear() throws IOException;

	boolean isReadOnly();

	boolean hasPendingWrites();

	void flush() throws IOException;

	boolean isComplete() throws IOException;

	String getLocation();

	void close();

	String getKind();

	String getCacheKey();

	DataTable getDefaultTable();

	boolean hasEntry(String key);

	StorageType getStorageType();

	boolean isStored(String key);

	T get(String key) throws IOException;

	Long getSize(String key);

	boolean isCached(String key);

	String getCachedValue(String key);

	List<String> listEntries();

	String getDisplayName();

	DataFingerprint getFingerprint();
}
