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

	/** The message of the failure, with the message of its cause where it has one. */
	public String getDetailedMessage() {
		final Throwable cause = getCause();
		if (cause == null || cause.getMessage() == null || cause.getMessage().equals(getMessage())) {
			return getMessage();
		}
		return getMessage() == null ? cause.getMessage() : getMessage() + ": " + cause.getMessage();
	}
}
