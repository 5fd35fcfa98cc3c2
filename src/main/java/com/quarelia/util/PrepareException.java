/*
 * An unchecked exception, so throwing it needs no throws clause; the constructors only forward to
 * RuntimeException.
 */
package com.quarelia.util;

/**
 * The exception of prepare problems.
 */
public class PrepareException extends RuntimeException {

	/**
	 * No message and no cause.
	 */
	public PrepareException() {
		super();
	}

	public PrepareException(final String message) {
		super(message);
	}

	public PrepareException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public PrepareException(final Throwable cause) {
		super(cause);
	}
}
