package com.quarelia.util;

/**
 * Thrown where a field can not be bound to its value.
 */
public class FieldBindingException extends RuntimeException {

	public FieldBindingException() {
		super();
	}

	public FieldBindingException(final String message) {
		super(message);
	}

	public FieldBindingException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public FieldBindingException(final Throwable cause) {
		super(cause);
	}
}
