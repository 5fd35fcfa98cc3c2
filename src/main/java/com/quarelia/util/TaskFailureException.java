/*
 * Unchecked exception for a task failure, so callers need not declare it; every constructor passes
 * straight to RuntimeException.
 */
package com.quarelia.util;

/**
 * The exception of task failure problems.
 */
public class TaskFailureException extends RuntimeException {

	public TaskFailureException() {
		super();
	}

	public TaskFailureException(final String message) {
		super(message);
	}

	public TaskFailureException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public TaskFailureException(final Throwable cause) {
		super(cause);
	}
}
