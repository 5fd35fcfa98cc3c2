/*
 * A TextSource that is never ready, accepts no tag and cannot resolve text; it only hands back the
 * Cache2 options and optional default context given at construction.
 */
package com.quarelia.datamodel;

import com.quarelia.AssertTarget;

import java.util.Objects;

public final class EmptyTextSource implements TextSource {

	private final Cache2 cache;
	private final AssertTarget defaultContext;

	public EmptyTextSource(Cache2 cache) {
		this(cache, null);
	}

	public EmptyTextSource(Cache2 cache, AssertTarget defaultContext) {
		// The cache must be non-null, while the default context may be null.
		this.cache = Objects.requireNonNull(cache);
		this.defaultContext = defaultContext;
	}
	
	@Override
	public boolean isReady() {
		return false;
	}

	@Override
	public boolean accepts(final String tag) {
		return false;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public String resolve(String text, String pseudotag) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Cache2 getOptions() {
		return cache;
	}

	@Override
	public AssertTarget defaultContext() {
		return defaultContext;
	}

}
