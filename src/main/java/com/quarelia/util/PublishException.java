/*
 * An unchecked exception whose constructors forward to RuntimeException; none adds state or
 * behaviour.
 */
package com.quarelia.util;

/**
 * The exception of publish problems.
 */
public class PublishException extends RuntimeException {

	public PublishException() {
		super();
	}

	public PublishException(final String message) {
		super(message);
	}

	/**
	 * Keeps both the message and the cause as given.
	 */
	public PublishException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public PublishException(final Throwable cause) {
		super(cause);
	}
}
