/*
 * A RuntimeException subclass, so interpolation code may throw it without a throws clause;
 * constructors only pass arguments up.
 */
package com.quarelia.util;

/**
 * The exception of interpolation problems.
 */
public class InterpolationException extends RuntimeException {

	/**
	 * Leaves both message and cause null.
	 */
	public InterpolationException() {
		super();
	}

	public InterpolationException(final String message) {
		super(message);
	}

	public InterpolationException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public InterpolationException(final Throwable cause) {
		super(cause);
	}
}
