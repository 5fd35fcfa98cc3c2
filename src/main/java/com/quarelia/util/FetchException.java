/*
 * Unchecked: callers need not declare it.
 */
package com.quarelia.util;

/**
 * The exception of fetch problems.
 */
public class FetchException extends RuntimeException {

	/**
	 * Message and cause stay null; initCause may still set the cause once.
	 */
	public FetchException() {
		super();
	}

	public FetchException(final String message) {
		super(message);
	}

	public FetchException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public FetchException(final Throwable cause) {
		super(cause);
	}
}
