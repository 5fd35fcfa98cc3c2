/*
 * Extends RuntimeException rather than Error, so callers need not declare it and a catch of
 * Exception takes it.
 */
package com.quarelia.util;

/**
 * The exception of processing problems.
 */
public class ProcessingError extends RuntimeException {

	public ProcessingError() {
		super();
	}

	public ProcessingError(final String message) {
		super(message);
	}

	public ProcessingError(final String message, final Throwable cause) {
		super(message, cause);
	}

	public ProcessingError(final Throwable cause) {
		super(cause);
	}
}
