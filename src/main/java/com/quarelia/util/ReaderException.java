/*
 * An unchecked exception for reader failures; its four constructors pass an optional message and
 * cause to RuntimeException.
 */
package com.quarelia.util;

/**
 * The exception of reader problems.
 */
public class ReaderException extends RuntimeException {

	public ReaderException() {
		super();
	}

	public ReaderException(final String message) {
		super(message);
	}

	public ReaderException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public ReaderException(final Throwable cause) {
		super(cause);
	}
}
