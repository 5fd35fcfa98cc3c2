/*
 * An unchecked exception for calls that time out; the constructors pass message and cause straight
 * to RuntimeException.
 */
package com.quarelia.util;

/**
 * The exception of call timeout problems.
 */
public class CallTimeoutException extends RuntimeException {

	/**
	 * With no message, getMessage answers null.
	 */
	public CallTimeoutException() {
		super();
	}

	public CallTimeoutException(final String message) {
		super(message);
	}

	public CallTimeoutException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public CallTimeoutException(final Throwable cause) {
		super(cause);
	}
}
