/*
 * Reports a failed request handler as an unchecked exception, each constructor passing its message
 * and cause unchanged to RuntimeException.
 */
package com.quarelia.util;

/**
 * Thrown where a request handler fails.
 */
public class HandlerException extends RuntimeException {

	public HandlerException() {
		super();
	}

	public HandlerException(final String message) {
		super(message);
	}

	public HandlerException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public HandlerException(final Throwable cause) {
		super(cause);
	}
}
