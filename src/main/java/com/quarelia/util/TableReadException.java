/*
 * An unchecked exception that callers need not declare or catch; each constructor hands its
 * message and cause unchanged to RuntimeException.
 */
package com.quarelia.util;

/**
 * The exception of table read problems.
 */
public class TableReadException extends RuntimeException {

	public TableReadException() {
		super();
	}

	public TableReadException(final String message) {
		super(message);
	}

	public TableReadException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public TableReadException(final Throwable cause) {
		super(cause);
	}
}
