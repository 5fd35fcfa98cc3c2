/*
 * Unchecked exception; its four constructors forward message and cause to RuntimeException as
 * given.
 */
package com.quarelia.util;

/**
 * The exception of validation message problems.
 */
public class ValidationMessageException extends RuntimeException {

	public ValidationMessageException() {
		super();
	}

	public ValidationMessageException(final String message) {
		super(message);
	}

	public ValidationMessageException(final String message, final Throwable cause) {
		super(message, cause);
	}

	/**
	 * With only a cause, the message comes from cause.toString(), or null.
	 */
	public ValidationMessageException(final Throwable cause) {
		super(cause);
	}
}
