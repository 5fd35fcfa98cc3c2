/*
 * Unchecked exception, so callers need not declare or catch it; its four constructors hand message
 * and cause straight to RuntimeException.
 */
package com.quarelia.util;

/**
 * The exception of data load problems.
 */
public class DataLoadException extends RuntimeException {

	public DataLoadException() {
		super();
	}

	public DataLoadException(final String message) {
		super(message);
	}

	public DataLoadException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public DataLoadException(final Throwable cause) {
		super(cause);
	}
}
