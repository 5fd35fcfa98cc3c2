/*
 * An unchecked exception for empty input; its four constructors pass message and cause straight to
 * RuntimeException, so callers need no throws clause.
 */
package com.quarelia.util;

/**
 * The exception of empty input problems.
 */
public class EmptyInputException extends RuntimeException {

	public EmptyInputException() {
		super();
	}

	public EmptyInputException(final String message) {
		super(message);
	}

	public EmptyInputException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public EmptyInputException(final Throwable cause) {
		super(cause);
	}
}
