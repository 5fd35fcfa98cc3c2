package com.quarelia.util;

/**
 * Thrown where a parameter is missing or not valid.
 */
public class ParameterException extends RuntimeException {

	public ParameterException() {
		super();
	}

	public ParameterException(final String message) {
		super(message);
	}

	public ParameterException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public ParameterException(final Throwable cause) {
		super(cause);
	}
}
