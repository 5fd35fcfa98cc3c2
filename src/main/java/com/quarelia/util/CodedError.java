package com.quarelia.util;

/**
 * The exception of coded problems.
 */
public class CodedError extends RuntimeException {

	public CodedError() {
		super();
	}

	public CodedError(final String message) {
		super(message);
	}

	public CodedError(final String message, final Throwable cause) {
		super(message, cause);
	}

	public CodedError(final Throwable cause) {
		super(cause);
	}
}
