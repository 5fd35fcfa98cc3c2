/*
 * An unchecked exception whose four constructors pass any message and cause straight to
 * RuntimeException, so callers need not declare it.
 */
package com.quarelia.util;

/**
 * The exception of load failure problems.
 */
public class LoadFailureException extends RuntimeException {

	public LoadFailureException() {
		super();
	}

	public LoadFailureException(final String message) {
		super(message);
	}

	public LoadFailureException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public LoadFailureException(final Throwable cause) {
		super(cause);
	}
}
