/*
 * An unchecked exception for a required value that is not there; its four constructors pass a
 * message and cause to RuntimeException.
 */
package com.quarelia.util;

/**
 * The exception of required value problems.
 */
public class RequiredValueException extends RuntimeException {

	public RequiredValueException() {
		super();
	}

	public RequiredValueException(final String message) {
		super(message);
	}

	public RequiredValueException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public RequiredValueException(final Throwable cause) {
		super(cause);
	}
}
