package com.quarelia;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Reads the entries that a repository handler keeps (LazyEntrySource): the entry of a key in the handler's store.
 */
public class EntryLoader {

	public static final EntryLoader instance = new EntryLoader();

	private EntryLoader() {
	}

	/** The entry of the key in the store of the handler's entries; fails where the handler keeps none or has no such entry. */
	public RepositoryEntry<?> load(RepositoryHandler handler, String key) throws IOException {
		final CacheStore<?> store = RepositoryRegistry.get(handler);
		if (store == null) {
			throw new FileNotFoundException(key);
		}
		final IoResource<?> entry = store.load(key);
		if (!(entry instanceof RepositoryEntry)) {
			throw new FileNotFoundException(key);
		}
		return (RepositoryEntry<?>) entry;
	}
}
