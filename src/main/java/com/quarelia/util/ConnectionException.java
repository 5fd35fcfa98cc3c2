/*
 * An unchecked exception for connection problems, passing message and cause to RuntimeException.
 */
package com.quarelia.util;

/**
 * The exception of connection problems.
 */
public class ConnectionException extends RuntimeException {

	public ConnectionException() {
		super();
	}

	public ConnectionException(final String message) {
		super(message);
	}

	public ConnectionException(final String message, final Throwable cause) {
		super(message, cause);
	}

	/**
	 * Without a message, the cause's toString() is used.
	 */
	public ConnectionException(final Throwable cause) {
		super(cause);
	}
}
