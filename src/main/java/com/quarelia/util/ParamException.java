package com.quarelia.util;

/**
 * The exception of param problems.
 */
public class ParamException extends RuntimeException {

	public ParamException() {
		super();
	}

	public ParamException(final String message) {
		super(message);
	}

	public ParamException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public ParamException(final Throwable cause) {
		super(cause);
	}
}
