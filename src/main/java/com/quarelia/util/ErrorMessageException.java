/*
 * Unchecked exception whose four constructors each pass their message and cause unchanged to
 * RuntimeException, so callers need not declare it.
 */
package com.quarelia.util;

/**
 * The exception of error message problems.
 */
public class ErrorMessageException extends RuntimeException {

	public ErrorMessageException() {
		super();
	}

	public ErrorMessageException(final String message) {
		super(message);
	}

	public ErrorMessageException(final String message, final Throwable cause) {
		super(message, cause);
	}

	/**
	 * The message becomes the cause's toString, or null when the cause is null.
	 */
	public ErrorMessageException(final Throwable cause) {
		super(cause);
	}
}
