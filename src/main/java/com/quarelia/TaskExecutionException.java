/*
 * Task exception for a failure while the task runs; each constructor hands its arguments unchanged
 * to the matching TaskException constructor.
 */
package com.quarelia;

/**
 * Thrown when a task fails while it runs.
 */
public class TaskExecutionException extends TaskException {

	private static final long serialVersionUID = 1L;

	public TaskExecutionException() {
		super();
	}

	public TaskExecutionException(String message) {
		super(message);
	}

	public TaskExecutionException(String message, Throwable cause) {
		super(message, cause);
	}

	public TaskExecutionException(Throwable cause) {
		super(cause);
	}
}
