package com.quarelia.util;

/**
 * Thrown where the input of the user can not be used.
 */
public class UserInputException extends RuntimeException {

	public UserInputException() {
		super();
	}

	public UserInputException(final String message) {
		super(message);
	}

	public UserInputException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public UserInputException(final Throwable cause) {
		super(cause);
	}
}
