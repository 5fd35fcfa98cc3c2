/*
 * Unchecked exception; the constructors add no state and forward message and cause to
 * RuntimeException unchanged.
 */
package com.quarelia.util;

/**
 * The exception of dataset problems.
 */
public class DatasetException extends RuntimeException {

	public DatasetException() {
		super();
	}

	public DatasetException(final String message) {
		super(message);
	}

	/**
	 * A null cause is allowed.
	 */
	public DatasetException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public DatasetException(final Throwable cause) {
		super(cause);
	}
}
