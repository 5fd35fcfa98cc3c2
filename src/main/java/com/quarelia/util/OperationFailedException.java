/*
 * Unchecked exception for a failed operation, made with a message, a cause, both or neither, each
 * passed straight to RuntimeException.
 */
package com.quarelia.util;

/**
 * The exception of operation failed problems.
 */
public class OperationFailedException extends RuntimeException {

	public OperationFailedException() {
		super();
	}

	public OperationFailedException(final String message) {
		super(message);
	}

	public OperationFailedException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public OperationFailedException(final Throwable cause) {
		super(cause);
	}
}
