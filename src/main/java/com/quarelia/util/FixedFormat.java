/*
 * Shares one format across all threads: get() returns it directly and skips the per-thread cache.
 */
package com.quarelia.util;

import java.text.Format;

class FixedFormat extends ThreadLocalFormat<Format> {
	
	final Format format;

	FixedFormat(Format format) {
		super();
		this.format = format;
	}
	@Override
	protected Format create() {
		// This class's get() never calls it, so reaching it is an error.
		throw new IllegalStateException();
	}
	@Override
	public Format get() {
		return format;
	}
	
}
