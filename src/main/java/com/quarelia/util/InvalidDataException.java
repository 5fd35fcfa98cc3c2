/*
 * Unchecked; each constructor forwards its message and cause unchanged to RuntimeException.
 */
package com.quarelia.util;

/**
 * The exception of invalid data problems.
 */
public class InvalidDataException extends RuntimeException {

	public InvalidDataException() {
		super();
	}

	public InvalidDataException(final String message) {
		super(message);
	}

	public InvalidDataException(final String message, final Throwable cause) {
		super(message, cause);
	}

	/**
	 * Without a message, a non-null cause's toString becomes it.
	 */
	public InvalidDataException(final Throwable cause) {
		super(cause);
	}
}
