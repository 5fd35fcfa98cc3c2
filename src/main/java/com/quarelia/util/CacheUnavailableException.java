/*
 * An unchecked exception for a cache that can't be used; its constructors hand a message, a cause,
 * both or neither to RuntimeException.
 */
package com.quarelia.util;

/**
 * The exception of cache unavailable problems.
 */
public class CacheUnavailableException extends RuntimeException {

	public CacheUnavailableException() {
		super();
	}

	public CacheUnavailableException(final String message) {
		super(message);
	}

	public CacheUnavailableException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public CacheUnavailableException(final Throwable cause) {
		super(cause);
	}
}
