/*
 * Unchecked, as it extends RuntimeException; the constructors only forward their arguments.
 */
package com.quarelia.util;

/**
 * The exception of data read problems.
 */
public class DataReadException extends RuntimeException {

	public DataReadException() {
		super();
	}

	public DataReadException(final String message) {
		super(message);
	}

	public DataReadException(final String message, final Throwable cause) {
		super(message, cause);
	}

	/**
	 * The message becomes the cause's toString, or null for a null cause.
	 */
	public DataReadException(final Throwable cause) {
		super(cause);
	}
}
