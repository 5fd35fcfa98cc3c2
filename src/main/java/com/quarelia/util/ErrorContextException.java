/*
 * Unchecked exception for error-context problems; it keeps no fields, and its four constructors
 * forward message and cause to RuntimeException unchanged.
 */
package com.quarelia.util;

/**
 * The exception of error context problems.
 */
public class ErrorContextException extends RuntimeException {

	public ErrorContextException() {
		super();
	}

	public ErrorContextException(final String message) {
		super(message);
	}

	public ErrorContextException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public ErrorContextException(final Throwable cause) {
		super(cause);
	}
}
