/*
 * Unchecked exception for a problem with a task's message, thrown without a throws clause; every
 * constructor passes to RuntimeException.
 */
package com.quarelia.util;

/**
 * The exception of task message problems.
 */
public class TaskMessageException extends RuntimeException {

	public TaskMessageException() {
		super();
	}

	public TaskMessageException(final String message) {
		super(message);
	}

	public TaskMessageException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public TaskMessageException(final Throwable cause) {
		super(cause);
	}
}
