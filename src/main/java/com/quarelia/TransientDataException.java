package com.quarelia;

/**
 * Thrown when data is not available yet but may be later.
 */
public class TransientDataException extends Exception {

	private static final long serialVersionUID = 1L;

	public TransientDataException() {
		super();
	}

	public TransientDataException(String message) {
		super(message);
	}

	public TransientDataException(String message, Throwable cause) {
		super(message, cause);
	}

	public TransientDataException(Throwable cause) {
		super(cause);
	}
}
