/*
 * A checked exception, so callers must catch or declare it; each constructor hands its message and
 * cause to Exception unchanged.
 */
package com.quarelia;

/**
 * Thrown when a background worker fails.
 */
public class WorkerException extends Exception {

	private static final long serialVersionUID = 1L;

	public WorkerException() {
		super();
	}

	public WorkerException(String message) {
		super(message);
	}

	/**
	 * The cause stays reachable through getCause().
	 */
	public WorkerException(String message, Throwable cause) {
		super(message, cause);
	}

	public WorkerException(Throwable cause) {
		super(cause);
	}
}
