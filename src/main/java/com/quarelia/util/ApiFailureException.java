package com.quarelia.util;

/**
 * Thrown where a call of a remote API fails.
 */
public class ApiFailureException extends RuntimeException {

	public ApiFailureException() {
		super();
	}

	public ApiFailureException(final String message) {
		super(message);
	}

	public ApiFailureException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public ApiFailureException(final Throwable cause) {
		super(cause);
	}
}
