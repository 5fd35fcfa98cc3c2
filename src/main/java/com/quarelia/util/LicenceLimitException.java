/*
 * An unchecked exception; every constructor forwards its arguments to the matching
 * RuntimeException constructor.
 */
package com.quarelia.util;

/**
 * The exception of licence limit problems.
 */
public class LicenceLimitException extends RuntimeException {

	/**
	 * Message and cause stay null; initCause can still set the cause once.
	 */
	public LicenceLimitException() {
		super();
	}

	public LicenceLimitException(final String message) {
		super(message);
	}

	public LicenceLimitException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public LicenceLimitException(final Throwable cause) {
		super(cause);
	}
}
