/*
 * Unchecked, so methods that throw it need not declare it; each constructor defers to
 * RuntimeException.
 */
package com.quarelia.util;

/**
 * The exception of input validation problems.
 */
public class InputValidationException extends RuntimeException {

	public InputValidationException() {
		super();
	}

	public InputValidationException(final String message) {
		super(message);
	}

	public InputValidationException(final String message, final Throwable cause) {
		super(message, cause);
	}

	/**
	 * A lone non-null cause also supplies the message, as its toString.
	 */
	public InputValidationException(final Throwable cause) {
		super(cause);
	}
}
