/*
 * An unchecked exception, so callers need no throws clause; each constructor hands its arguments
 * unchanged to RuntimeException.
 */
package com.quarelia.util;

/**
 * The exception of unchecked interrupted problems.
 */
public class UncheckedInterruptedException extends RuntimeException {

	public UncheckedInterruptedException() {
		super();
	}

	public UncheckedInterruptedException(final String message) {
		super(message);
	}

	public UncheckedInterruptedException(final String message, final Throwable cause) {
		super(message, cause);
	}

	/**
	 * The message becomes the cause's toString, or null when the cause is null.
	 */
	public UncheckedInterruptedException(final Throwable cause) {
		super(cause);
	}
}
