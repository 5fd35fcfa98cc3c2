package com.quarelia.util;

/**
 * An error that wraps its cause with a message that tells where it happened.
 */
public class ErrorWrapper extends RuntimeException {

	public ErrorWrapper(final String message, final Throwable cause) {
		super(message, cause);
	}

	/** Answers the cause wrapped with the message. */
	public static ErrorWrapper wrap(final String message, final Throwable cause) {
		return new ErrorWrapper(message, cause);
	}
}
