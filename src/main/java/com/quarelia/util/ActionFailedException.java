/*
 * Unchecked exception for a failed action; its constructors mirror RuntimeException's four.
 */
package com.quarelia.util;

/**
 * Thrown where an action fails.
 */
public class ActionFailedException extends RuntimeException {

	public ActionFailedException() {
		super();
	}

	public ActionFailedException(final String message) {
		super(message);
	}

	public ActionFailedException(final String message, final Throwable cause) {
		super(message, cause);
	}

	/**
	 * With only a cause, the message is the cause's toString, or null.
	 */
	public ActionFailedException(final Throwable cause) {
		super(cause);
	}
}
