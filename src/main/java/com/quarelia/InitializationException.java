package com.quarelia;

/**
 * Thrown when a panel or component can't be set up.
 */
public class InitializationException extends Exception {

	private static final long serialVersionUID = 1L;

	public InitializationException(String message) {
		super(message);
	}

	public InitializationException(String message, Throwable cause) {
		super(message, cause);
	}

	public InitializationException(Throwable cause) {
		super(cause);
	}
}
