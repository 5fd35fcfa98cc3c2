/*
 * A runtime exception thrown without a throws clause; every constructor forwards its message and
 * cause as given to RuntimeException.
 */
package com.quarelia.util;

/**
 * The exception of unchecked processing problems.
 */
public class UncheckedProcessingException extends RuntimeException {

	public UncheckedProcessingException() {
		super();
	}

	public UncheckedProcessingException(final String message) {
		super(message);
	}

	public UncheckedProcessingException(final String message, final Throwable cause) {
		super(message, cause);
	}

	/**
	 * Takes its message from cause.toString(), or null for a null cause.
	 */
	public UncheckedProcessingException(final Throwable cause) {
		super(cause);
	}
}
