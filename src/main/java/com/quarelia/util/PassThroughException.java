/*
 * An unchecked exception; each constructor hands its arguments straight to RuntimeException.
 */
package com.quarelia.util;

/**
 * The exception of pass through problems.
 */
public class PassThroughException extends RuntimeException {

	public PassThroughException() {
		super();
	}

	public PassThroughException(final String message) {
		super(message);
	}

	public PassThroughException(final String message, final Throwable cause) {
		super(message, cause);
	}

	/**
	 * Takes its message from the cause's toString where the cause is not null.
	 */
	public PassThroughException(final Throwable cause) {
		super(cause);
	}
}
