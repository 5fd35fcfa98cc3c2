/*
 * An unchecked exception for cancelled operations; the constructors forward to RuntimeException.
 */
package com.quarelia.util;

/**
 * Thrown where an operation is cancelled.
 */
public class CancelledException extends RuntimeException {

	public CancelledException() {
		super();
	}

	public CancelledException(final String message) {
		super(message);
	}

	public CancelledException(final String message, final Throwable cause) {
		super(message, cause);
	}

	/**
	 * The message becomes the cause's toString, or null where the cause is null.
	 */
	public CancelledException(final Throwable cause) {
		super(cause);
	}
}
