package com.quarelia.util;

/**
 * Thrown where a value that is needed is missing.
 */
public class MissingValueException extends RuntimeException {

	public MissingValueException() {
		super();
	}

	public MissingValueException(final String message) {
		super(message);
	}

	public MissingValueException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public MissingValueException(final Throwable cause) {
		super(cause);
	}
}
