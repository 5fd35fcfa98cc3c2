package com.quarelia.util;

/**
 * Texts of the failures that answer with an HTTP status.
 */
public final class StatusMessages {

	private StatusMessages() {
	}

	/** The status (code and reason) followed by the message; the status alone where there is no message. */
	public static String format(final HttpStatus2 status, final String message, final MessageMode mode) {
		if (status == null) {
			return message;
		}
		if (message == null || message.isEmpty()) {
			return status.toString();
		}
		return status + ": " + message;
	}
}
