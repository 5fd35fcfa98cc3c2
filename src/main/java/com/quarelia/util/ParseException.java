/*
 * Unchecked exception for a failed parse, with constructors for a message, a cause, or both.
 */
package com.quarelia.util;

/**
 * The exception of parse problems.
 */
public class ParseException extends RuntimeException {

	public ParseException() {
		super();
	}

	public ParseException(final String message) {
		super(message);
	}

	public ParseException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public ParseException(final Throwable cause) {
		super(cause);
	}

	/**
	 * ("bad number", "x1") gives "bad number: x1"; a null detail leaves the message alone.
	 */
	public ParseException(final String message, final String detail) {
		super(detail == null ? message : message + ": " + detail);
	}
}
