/*
 * An unchecked exception whose constructors pass message and cause unchanged to RuntimeException;
 * methods may throw it undeclared.
 */
package com.quarelia.util;

/**
 * The exception of parse failed problems.
 */
public class ParseFailedException extends RuntimeException {

	/**
	 * Leaves both message and cause null.
	 */
	public ParseFailedException() {
		super();
	}

	public ParseFailedException(final String message) {
		super(message);
	}

	public ParseFailedException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public ParseFailedException(final Throwable cause) {
		super(cause);
	}
}
