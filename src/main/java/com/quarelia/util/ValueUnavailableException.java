/*
 * Unchecked exception that needs no throws clause; each constructor forwards to RuntimeException.
 */
package com.quarelia.util;

/**
 * The exception of value unavailable problems.
 */
public class ValueUnavailableException extends RuntimeException {

	public ValueUnavailableException() {
		super();
	}

	public ValueUnavailableException(final String message) {
		super(message);
	}

	public ValueUnavailableException(final String message, final Throwable cause) {
		super(message, cause);
	}

	/**
	 * With only a cause, the message is cause.toString(), or null where the cause is null.
	 */
	public ValueUnavailableException(final Throwable cause) {
		super(cause);
	}
}
