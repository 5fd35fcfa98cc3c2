/*
 * Unchecked exception whose four constructors pass their arguments unchanged to RuntimeException,
 * so callers need no throws clause.
 */
package com.quarelia.util;

/**
 * The exception of user cancel problems.
 */
public class UserCancelException extends RuntimeException {

	public UserCancelException() {
		super();
	}

	public UserCancelException(final String message) {
		super(message);
	}

	public UserCancelException(final String message, final Throwable cause) {
		super(message, cause);
	}

	/**
	 * With only a cause given, the message becomes cause.toString(), or null for a null cause.
	 */
	public UserCancelException(final Throwable cause) {
		super(cause);
	}
}
