/*
 * An unchecked exception; each constructor forwards to RuntimeException.
 */
package com.quarelia.util;

/**
 * Thrown where a task fails.
 */
public class TaskException extends RuntimeException {

	public TaskException() {
		super();
	}

	public TaskException(final String message) {
		super(message);
	}

	public TaskException(final String message, final Throwable cause) {
		super(message, cause);
	}

	/**
	 * The message is then the cause's toString, or null without a cause.
	 */
	public TaskException(final Throwable cause) {
		super(cause);
	}
}
