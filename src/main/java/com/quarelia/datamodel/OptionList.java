package com.quarelia.datamodel;

import java.util.List;

/**
 * The entries that one read of a source gave, with the number that was asked for: what
 * {@link CacheRegistry} keeps per file location.
 */
class OptionList {

	private final int limit;
	private final List<?> entries;

	OptionList(final int limit, final List<?> entries) {
		this.limit = limit;
		this.entries = entries;
	}

	/** Whether this read answers a read of {@code n} entries: it asked for as many, or the source had no more. */
	boolean covers(final int n) {
		return n <= limit || entries.size() < limit;
	}

	/** The first {@code n} entries. */
	List<?> first(final int n) {
		return entries.subList(0, Math.min(n, entries.size()));
	}
}
