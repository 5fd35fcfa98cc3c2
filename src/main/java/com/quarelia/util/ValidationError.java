/*
 * Despite its name a RuntimeException, not an Error, so a catch of Exception also catches it and
 * ValidationWarning.
 */
package com.quarelia.util;

/**
 * Thrown where a validation fails.
 */
public class ValidationError extends RuntimeException {

	public ValidationError() {
		super();
	}

	public ValidationError(final String message) {
		super(message);
	}

	public ValidationError(final String message, final Throwable cause) {
		super(message, cause);
	}

	/**
	 * The message becomes cause.toString(), or null where none.
	 */
	public ValidationError(final Throwable cause) {
		super(cause);
	}
}
