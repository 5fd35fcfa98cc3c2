/*
 * Unchecked, so it propagates without throws clauses.
 */
package com.quarelia.util;

/**
 * The exception of field validation problems.
 */
public class FieldValidationException extends RuntimeException {

	public FieldValidationException() {
		super();
	}

	public FieldValidationException(final String message) {
		super(message);
	}

	/**
	 * The cause appears after the message in stack traces, under "Caused by".
	 */
	public FieldValidationException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public FieldValidationException(final Throwable cause) {
		super(cause);
	}
}
