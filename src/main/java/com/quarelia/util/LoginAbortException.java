package com.quarelia.util;

/**
 * The exception of login abort problems.
 */
public class LoginAbortException extends RuntimeException {

	public LoginAbortException() {
		super();
	}

	public LoginAbortException(final String message) {
		super(message);
	}

	public LoginAbortException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public LoginAbortException(final Throwable cause) {
		super(cause);
	}
}
