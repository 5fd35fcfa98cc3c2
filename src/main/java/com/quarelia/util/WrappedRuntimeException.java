/*
 * Unchecked exception for wrapped runtime problems; its four constructors pass message and cause
 * straight to RuntimeException, adding no text of their own.
 */
package com.quarelia.util;

/**
 * The exception of wrapped runtime problems.
 */
public class WrappedRuntimeException extends RuntimeException {

	public WrappedRuntimeException() {
		super();
	}

	public WrappedRuntimeException(final String message) {
		super(message);
	}

	public WrappedRuntimeException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public WrappedRuntimeException(final Throwable cause) {
		super(cause);
	}
}
