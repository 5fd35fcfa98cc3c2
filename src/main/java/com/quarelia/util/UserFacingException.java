package com.quarelia.util;

/**
 * The exception of user facing problems.
 */
public class UserFacingException extends RuntimeException {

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
