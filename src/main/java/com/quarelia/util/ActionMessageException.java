/*
 * Unchecked exception for action message problems; each constructor passes its arguments straight
 * to RuntimeException.
 */
package com.quarelia.util;

/**
 * The exception of action message problems.
 */
public class ActionMessageException extends RuntimeException {

	public ActionMessageException() {
		super();
	}

	public ActionMessageException(final String message) {
		super(message);
	}

	public ActionMessageException(final String message, final Throwable cause) {
		super(message, cause);
	}

	/**
	 * The message becomes the cause's toString, or null for a null cause.
	 */
	public ActionMessageException(final Throwable cause) {
		super(cause);
	}
}
