/*
 * Unchecked, so throwers need not declare it; message and cause, where given, go straight to the
 * matching RuntimeException constructor.
 */
package com.quarelia.util;

/**
 * The exception of job status problems.
 */
public class JobStatusException extends RuntimeException {

	public JobStatusException() {
		super();
	}

	public JobStatusException(final String message) {
		super(message);
	}

	public JobStatusException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public JobStatusException(final Throwable cause) {
		super(cause);
	}
}
