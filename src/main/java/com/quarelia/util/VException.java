/*
 * Unchecked exception; each constructor forwards to the RuntimeException constructor of the same
 * signature.
 */
package com.quarelia.util;

/**
 * The exception of v problems.
 */
public class VException extends RuntimeException {

	public VException() {
		super();
	}

	public VException(final String message) {
		super(message);
	}

	public VException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public VException(final Throwable cause) {
		super(cause);
	}
}
