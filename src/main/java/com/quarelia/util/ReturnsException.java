package com.quarelia.util;

/**
 * The exception of returns problems.
 */
public class ReturnsException extends RuntimeException {

	public ReturnsException() {
		super();
	}

	public ReturnsException(final String message) {
		super(message);
	}

	public ReturnsException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public ReturnsException(final Throwable cause) {
		super(cause);
	}
}
