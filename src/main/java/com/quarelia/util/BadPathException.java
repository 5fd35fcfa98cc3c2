/*
 * An unchecked exception for bad path problems, made with a message, a cause, both or neither.
 */
package com.quarelia.util;

/**
 * The exception of bad path problems.
 */
public class BadPathException extends RuntimeException {

	public BadPathException() {
		super();
	}

	public BadPathException(final String message) {
		super(message);
	}

	public BadPathException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public BadPathException(final Throwable cause) {
		super(cause);
	}
}
