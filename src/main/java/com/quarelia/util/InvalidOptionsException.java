/*
 * Extends RuntimeException, so rejected options can be signalled without a throws clause;
 * constructors pass straight through.
 */
package com.quarelia.util;

/**
 * The exception of invalid options problems.
 */
public class InvalidOptionsException extends RuntimeException {

	public InvalidOptionsException() {
		super();
	}

	public InvalidOptionsException(final String message) {
		super(message);
	}

	/**
	 * getCause then returns the given cause.
	 */
	public InvalidOptionsException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public InvalidOptionsException(final Throwable cause) {
		super(cause);
	}
}
