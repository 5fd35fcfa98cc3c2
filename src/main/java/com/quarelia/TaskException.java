/*
 * Application exception for a task that can't be carried out; a cause is attached through
 * initCause after the message is set.
 */
package com.quarelia;

/**
 * Thrown when a task can't be carried out.
 */
public class TaskException extends ApplicationException {

	private static final long serialVersionUID = 1L;

	public TaskException() {
		super(null);
	}

	public TaskException(String message) {
		super(message);
	}

	public TaskException(String message, Throwable cause) {
		super(message);
		initCause(cause);
	}

	public TaskException(Throwable cause) {
		// With only a cause, the message is the cause's toString, or null when there is no cause.
		super(cause == null ? null : cause.toString());
		initCause(cause);
	}
}
