package com.quarelia.datamodel;

import com.google.common.cache.Cache;
import com.quarelia.FileLocationOptions2;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.io.IOException;
import java.util.List;

/**
 * Reads the entries of a source once per file location: a later read of the same location, while
 * the cache of its options type still holds it, gets the entries kept from the first.
 */
class CachedBeanSource<T> implements ReadResult<T> {

	private final Cache<FileLocationOptions2, OptionList> cache;
	private final ReflectiveBean storage;
	private final ReadResult<T> parent;

	CachedBeanSource(final Cache<FileLocationOptions2, OptionList> cache, final ReflectiveBean storage, final ReadResult<T> parent) {
		this.cache = cache;
		this.storage = storage;
		this.parent = parent;
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<T> read(final int limit) throws IOException {
		if (!(storage instanceof FileLocationOptions2)) {
			return parent.read(limit);
		}
		final FileLocationOptions2 key = (FileLocationOptions2) storage;
		final OptionList kept = cache.getIfPresent(key);
		if (kept != null && kept.covers(limit)) {
			return (List<T>) kept.first(limit);
		}
		final List<T> entries = parent.read(limit);
		cache.put(key, new OptionList(limit, entries));
		return entries;
	}
}
