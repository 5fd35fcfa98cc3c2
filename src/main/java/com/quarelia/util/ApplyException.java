/*
 * An unchecked exception, thrown without declaration; its four constructors pass message and cause
 * on to RuntimeException unchanged.
 */
package com.quarelia.util;

/**
 * The exception of apply problems.
 */
public class ApplyException extends RuntimeException {

	public ApplyException() {
		super();
	}

	public ApplyException(final String message) {
		super(message);
	}

	public ApplyException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public ApplyException(final Throwable cause) {
		super(cause);
	}
}
