/*
 * Unchecked exception for an action that fails while running; each constructor passes its
 * arguments on unchanged.
 */
package com.quarelia.util;

/**
 * Thrown where an action fails while it runs.
 */
public class ActionExecutionException extends RuntimeException {

	public ActionExecutionException() {
		super();
	}

	public ActionExecutionException(final String message) {
		super(message);
	}

	public ActionExecutionException(final String message, final Throwable cause) {
		super(message, cause);
	}

	/**
	 * The message is taken from the cause's toString, or null when the cause is null.
	 */
	public ActionExecutionException(final Throwable cause) {
		super(cause);
	}
}
