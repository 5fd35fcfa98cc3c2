/*
 * An unchecked exception for problems the caller may recover from; its four constructors pass a
 * message and cause to RuntimeException.
 */
package com.quarelia.util;

/**
 * The exception of recoverable problems.
 */
public class RecoverableException extends RuntimeException {

	public RecoverableException() {
		super();
	}

	public RecoverableException(final String message) {
		super(message);
	}

	public RecoverableException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public RecoverableException(final Throwable cause) {
		super(cause);
	}
}
