/*
 * Unchecked exception whose constructors mirror RuntimeException's four and forward their
 * arguments unchanged.
 */
package com.quarelia.util;

/**
 * The exception of value overflow problems.
 */
public class ValueOverflowException extends RuntimeException {

	public ValueOverflowException() {
		super();
	}

	public ValueOverflowException(final String message) {
		super(message);
	}

	public ValueOverflowException(final String message, final Throwable cause) {
		super(message, cause);
	}

	/**
	 * Given only a cause, getMessage() returns cause.toString(), or null for none.
	 */
	public ValueOverflowException(final Throwable cause) {
		super(cause);
	}
}
