/*
 * An unchecked exception for checked app problems; callers need not declare it, and the
 * constructors forward to RuntimeException.
 */
package com.quarelia.util;

/**
 * The exception of checked app problems.
 */
public class CheckedAppException extends RuntimeException {

	/**
	 * With no message, getMessage answers null.
	 */
	public CheckedAppException() {
		super();
	}

	public CheckedAppException(final String message) {
		super(message);
	}

	public CheckedAppException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public CheckedAppException(final Throwable cause) {
		super(cause);
	}
}
