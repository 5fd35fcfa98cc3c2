/*
 * Unchecked exception for problems with an option path, with constructors for a message, a cause,
 * or both.
 */
package com.quarelia.util;

/**
 * The exception of option path problems.
 */
public class OptionPathException extends RuntimeException {

	public OptionPathException() {
		super();
	}

	public OptionPathException(final String message) {
		super(message);
	}

	public OptionPathException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public OptionPathException(final Throwable cause) {
		super(cause);
	}

	/**
	 * Joins message and detail with a colon: ("bad path", "a.b") gives "bad path: a.b". A null
	 * detail leaves the message as it is.
	 */
	public OptionPathException(final String message, final String detail) {
		super(detail == null ? message : message + ": " + detail);
	}
}
