/*
 * An unchecked exception for read failures, with four constructors that pass a message and a cause
 * to RuntimeException.
 */
package com.quarelia.util;

/**
 * The exception of read problems.
 */
public class ReadException extends RuntimeException {

	public ReadException() {
		super();
	}

	public ReadException(final String message) {
		super(message);
	}

	public ReadException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public ReadException(final Throwable cause) {
		super(cause);
	}
}
