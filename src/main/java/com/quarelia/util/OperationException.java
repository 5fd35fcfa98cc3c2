package com.quarelia.util;

/**
 * Thrown where an operation fails.
 */
public class OperationException extends RuntimeException {

	public OperationException() {
		super();
	}

	public OperationException(final String message) {
		super(message);
	}

	public OperationException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public OperationException(final Throwable cause) {
		super(cause);
	}
}
