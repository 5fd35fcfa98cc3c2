package com.quarelia.util;

/**
 * The exception of detailed problems.
 */
public class DetailedException extends RuntimeException {

	public DetailedException() {
		super();
	}

	public DetailedException(final String message) {
		super(message);
	}

	public DetailedException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public DetailedException(final Throwable cause) {
		super(cause);
	}

	/**
	 * Answers the message followed by that of its cause, where the cause tells more.
	 */
	public String getDetailedMessage() {
		final Throwable cause = getCause();
		if (cause == null || cause.getMessage() == null || cause.getMessage().equals(getMessage())) {
			return getMessage();
		}
		return getMessage() == null ? cause.getMessage() : getMessage() + ": " + cause.getMessage();
	}
}
