package com.quarelia.util;

/**
 * Thrown where the input of the user is not valid.
 */
public class InvalidInputException extends RuntimeException {

	public InvalidInputException() {
		super();
	}

	public InvalidInputException(final String message) {
		super(message);
	}

	public InvalidInputException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public InvalidInputException(final Throwable cause) {
		super(cause);
	}
}
