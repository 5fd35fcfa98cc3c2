package com.quarelia.util;

/**
 * The exception of message key problems.
 */
public class MessageKeyException extends RuntimeException {

	public MessageKeyException() {
		super();
	}

	public MessageKeyException(final String message) {
		super(message);
	}

	public MessageKeyException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public MessageKeyException(final Throwable cause) {
		super(cause);
	}
}
