/*
 * Unchecked exception for options problems; each constructor hands its message and cause straight
 * to RuntimeException.
 */
package com.quarelia.util;

/**
 * The exception of options problems.
 */
public class OptionsException extends RuntimeException {

	public OptionsException() {
		super();
	}

	public OptionsException(final String message) {
		super(message);
	}

	public OptionsException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public OptionsException(final Throwable cause) {
		super(cause);
	}
}
