/*
 * Unchecked exception for a failed task, so throwing it needs no throws clause; every constructor
 * passes straight to RuntimeException.
 */
package com.quarelia.util;

/**
 * The exception of task failed problems.
 */
public class TaskFailedException extends RuntimeException {

	public TaskFailedException() {
		super();
	}

	/**
	 * The message is what getMessage returns; no cause is set.
	 */
	public TaskFailedException(final String message) {
		super(message);
	}

	/**
	 * Keeps the underlying error as the cause, so its stack trace prints after this one.
	 */
	public TaskFailedException(final String message, final Throwable cause) {
		super(message, cause);
	}

	/**
	 * The message becomes the cause's toString, or null when the cause is null.
	 */
	public TaskFailedException(final Throwable cause) {
		super(cause);
	}
}
