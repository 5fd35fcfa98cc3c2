/*
 * An unchecked exception for a failed visit of a cache; each constructor hands its message and
 * cause, where given, to RuntimeException.
 */
package com.quarelia.util;

/**
 * The exception of cache visit problems.
 */
public class CacheVisitException extends RuntimeException {

	public CacheVisitException() {
		super();
	}

	public CacheVisitException(final String message) {
		super(message);
	}

	public CacheVisitException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public CacheVisitException(final Throwable cause) {
		super(cause);
	}
}
