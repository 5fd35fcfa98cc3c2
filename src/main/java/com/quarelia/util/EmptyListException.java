/*
 * Signals an empty list as an unchecked exception; the constructors only forward message and cause
 * to RuntimeException and add no state.
 */
package com.quarelia.util;

/**
 * The exception of empty list problems.
 */
public class EmptyListException extends RuntimeException {

	public EmptyListException() {
		super();
	}

	public EmptyListException(final String message) {
		super(message);
	}

	public EmptyListException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public EmptyListException(final Throwable cause) {
		super(cause);
	}
}
