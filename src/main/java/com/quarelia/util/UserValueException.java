/*
 * Unchecked exception whose constructors hand message and cause unchanged to the matching
 * RuntimeException constructor.
 */
package com.quarelia.util;

/**
 * The exception of user value problems.
 */
public class UserValueException extends RuntimeException {

	public UserValueException() {
		super();
	}

	public UserValueException(final String message) {
		super(message);
	}

	public UserValueException(final String message, final Throwable cause) {
		super(message, cause);
	}

	/**
	 * The message is taken from cause.toString(), or null for no cause.
	 */
	public UserValueException(final Throwable cause) {
		super(cause);
	}
}
