/*
 * An unchecked exception, so it needs no throws clause; its four constructors hand their message
 * and cause unchanged to RuntimeException.
 */
package com.quarelia.util;

/**
 * The exception of job cancelled problems.
 */
public class JobCancelledError extends RuntimeException {

	public JobCancelledError() {
		super();
	}

	public JobCancelledError(final String message) {
		super(message);
	}

	public JobCancelledError(final String message, final Throwable cause) {
		super(message, cause);
	}

	public JobCancelledError(final Throwable cause) {
		super(cause);
	}
}
