package com.quarelia;

import java.io.IOException;
import java.io.UncheckedIOException;

/** The stores of the repository handlers: the store that a handler's entries are read from. */
final class RepositoryRegistry {

	private RepositoryRegistry() {
	}

	/** The store of the handler's entries; null where the handler keeps its entries in no store. */
	static CacheStore<?> get(RepositoryHandler handler) {
		if (!(handler instanceof BlockEntry)) {
			return null;
		}
		try {
			return ((BlockEntry<?>) handler).getRepository();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
