/*
 * An unchecked exception for checked problems; the constructors forward their arguments unchanged.
 */
package com.quarelia.util;

/**
 * The exception of checked problems.
 */
public class CheckedException extends RuntimeException {

	public CheckedException() {
		super();
	}

	public CheckedException(final String message) {
		super(message);
	}

	public CheckedException(final String message, final Throwable cause) {
		super(message, cause);
	}

	/**
	 * The message becomes the cause's toString, or null where the cause is null.
	 */
	public CheckedException(final Throwable cause) {
		super(cause);
	}
}
