package com.quarelia.util;

/**
 * Thrown where an error is caused by what the user asked for.
 */
public class UserException extends RuntimeException {

	public UserException() {
		super();
	}

	public UserException(final String message) {
		super(message);
	}

	public UserException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public UserException(final Throwable cause) {
		super(cause);
	}

	public UserException(final Object source, final Throwable cause) {
		super(String.valueOf(source), cause);
	}
}
