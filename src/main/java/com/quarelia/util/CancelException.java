/*
 * An unchecked exception for cancel problems, so no throws clause is needed; the constructors just
 * forward to RuntimeException.
 */
package com.quarelia.util;

/**
 * The exception of cancel problems.
 */
public class CancelException extends RuntimeException {

	public CancelException() {
		super();
	}

	public CancelException(final String message) {
		super(message);
	}

	/**
	 * Keeps the cause, whose stack trace prints beneath this one.
	 */
	public CancelException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public CancelException(final Throwable cause) {
		super(cause);
	}
}
