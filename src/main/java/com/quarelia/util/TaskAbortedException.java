/*
 * An unchecked exception that passes through methods without a throws clause; each constructor
 * just calls the matching RuntimeException one.
 */
package com.quarelia.util;

/**
 * Thrown where a task is aborted.
 */
public class TaskAbortedException extends RuntimeException {

	public TaskAbortedException() {
		super();
	}

	public TaskAbortedException(final String message) {
		super(message);
	}

	public TaskAbortedException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public TaskAbortedException(final Throwable cause) {
		super(cause);
	}
}
