package com.quarelia.util;

/**
 * The exception of connection check problems.
 */
public class ConnectionCheckException extends RuntimeException {

	public ConnectionCheckException() {
		super();
	}

	public ConnectionCheckException(final String message) {
		super(message);
	}

	public ConnectionCheckException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public ConnectionCheckException(final Throwable cause) {
		super(cause);
	}
}
