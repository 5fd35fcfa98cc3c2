/*
 * An unchecked exception for contexted problems, passing message and cause to RuntimeException.
 */
package com.quarelia.util;

/**
 * The exception of contexted problems.
 */
public class ContextedException extends RuntimeException {

	/**
	 * Message and cause both stay null here.
	 */
	public ContextedException() {
		super();
	}

	public ContextedException(final String message) {
		super(message);
	}

	public ContextedException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public ContextedException(final Throwable cause) {
		super(cause);
	}
}
