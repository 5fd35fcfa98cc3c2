/*
 * Unchecked exception that adds nothing to RuntimeException. Each of its four constructors passes
 * the message and/or cause straight to the superclass.
 */
package com.quarelia.util;

/**
 * The exception of silent problems.
 */
public class SilentException extends RuntimeException {

	public SilentException() {
		super();
	}

	public SilentException(final String message) {
		super(message);
	}

	public SilentException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public SilentException(final Throwable cause) {
		super(cause);
	}
}
