package com.quarelia.util;

/**
 * The exception of user facing problems.
 */
public class UserFacingException extends RuntimeException {

	/** The text shown to the user: the exception's message. */
	public String getUserMessage() {
		return getMessage();
	}

	public UserFacingException() {
		super();
	}

	public UserFacingException(final String message) {
		super(message);
	}

	public UserFacingException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public UserFacingException(final Throwable cause) {
		super(cause);
	}
}
