/*
 * Reports a format problem as an unchecked exception.
 */
package com.quarelia.util;

/**
 * The exception of format problems.
 */
public class FormatException extends RuntimeException {

	public FormatException() {
		super();
	}

	public FormatException(final String message) {
		super(message);
	}

	public FormatException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public FormatException(final Throwable cause) {
		super(cause);
	}

	/**
	 * Joins message and detail with a colon, so "Bad date" and "13" give "Bad date: 13"; a null
	 * detail leaves the message unchanged.
	 */
	public FormatException(final String message, final String detail) {
		super(detail == null ? message : message + ": " + detail);
	}
}
