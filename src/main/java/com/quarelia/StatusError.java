package com.quarelia;

/**
 * Thrown when a script reports that it failed.
 */
public class StatusError extends Exception {

	private static final long serialVersionUID = 1L;

	public StatusError() {
		super();
	}

	public StatusError(String message) {
		super(message);
	}

	public StatusError(String message, Throwable cause) {
		super(message, cause);
	}

	public StatusError(Throwable cause) {
		super(cause);
	}
}
