package com.quarelia.util;

/**
 * Thrown where a value is not valid for its use.
 */
public class InvalidValueException extends RuntimeException {

	public InvalidValueException() {
		super();
	}

	public InvalidValueException(final String message) {
		super(message);
	}

	public InvalidValueException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public InvalidValueException(final Throwable cause) {
		super(cause);
	}
}
