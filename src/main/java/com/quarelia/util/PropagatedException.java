/*
 * An unchecked exception whose constructors forward message and cause to RuntimeException, so it
 * can wrap a checked throwable without a throws clause.
 */
package com.quarelia.util;

/**
 * The exception of propagated problems.
 */
public class PropagatedException extends RuntimeException {

	public PropagatedException() {
		super();
	}

	public PropagatedException(final String message) {
		super(message);
	}

	public PropagatedException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public PropagatedException(final Throwable cause) {
		super(cause);
	}
}
