/*
 * An unchecked exception for a null value; its constructors take a message, a cause, both or
 * neither.
 */
package com.quarelia.util;

/**
 * The exception of null value problems.
 */
public class NullValueException extends RuntimeException {

	public NullValueException() {
		super();
	}

	public NullValueException(final String message) {
		super(message);
	}

	public NullValueException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public NullValueException(final Throwable cause) {
		super(cause);
	}
}
