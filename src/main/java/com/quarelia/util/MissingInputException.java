/*
 * An unchecked exception for missing input: no method has to declare or catch it, and it has the
 * same four constructors as RuntimeException.
 */
package com.quarelia.util;

/**
 * The exception of missing input problems.
 */
public class MissingInputException extends RuntimeException {

	/**
	 * Both the message and the cause are left null here.
	 */
	public MissingInputException() {
		super();
	}

	public MissingInputException(final String message) {
		super(message);
	}

	public MissingInputException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public MissingInputException(final Throwable cause) {
		super(cause);
	}
}
