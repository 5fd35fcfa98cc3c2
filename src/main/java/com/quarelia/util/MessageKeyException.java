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

	/** A problem with the message key {@code key} of the message file {@code fileName}. */
	public MessageKeyException(final String key, final Throwable cause, final String fileName) {
		super(fileName == null ? key : key + " (" + fileName + ")", cause);
	}
}
