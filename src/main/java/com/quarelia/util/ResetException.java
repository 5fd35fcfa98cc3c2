/*
 * An unchecked exception for reset failures, whose four constructors pass an optional message and
 * cause to RuntimeException.
 */
package com.quarelia.util;

/**
 * The exception of reset problems.
 */
public class ResetException extends RuntimeException {

	public ResetException() {
		super();
	}

	public ResetException(final String message) {
		super(message);
	}

	public ResetException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public ResetException(final Throwable cause) {
		super(cause);
	}
}
