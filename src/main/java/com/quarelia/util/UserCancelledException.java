/*
 * Unchecked exception that can leave any method without being declared; each constructor forwards
 * straight to RuntimeException.
 */
package com.quarelia.util;

/**
 * Thrown where the user cancels an operation.
 */
public class UserCancelledException extends RuntimeException {

	public UserCancelledException() {
		super();
	}

	public UserCancelledException(final String message) {
		super(message);
	}

	public UserCancelledException(final String message, final Throwable cause) {
		super(message, cause);
	}

	/**
	 * Here getMessage() returns cause.toString(), or null where the cause is null.
	 */
	public UserCancelledException(final Throwable cause) {
		super(cause);
	}
}
