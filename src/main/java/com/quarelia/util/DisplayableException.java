/*
 * Unchecked exception that adds nothing to RuntimeException; its constructors forward message and
 * cause unchanged.
 */
package com.quarelia.util;

/**
 * The exception of displayable problems.
 */
public class DisplayableException extends RuntimeException {

	public DisplayableException() {
		super();
	}

	public DisplayableException(final String message) {
		super(message);
	}

	public DisplayableException(final String message, final Throwable cause) {
		super(message, cause);
	}

	/**
	 * The cause's toString becomes the message.
	 */
	public DisplayableException(final Throwable cause) {
		super(cause);
	}
}
