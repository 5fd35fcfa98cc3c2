package com.quarelia.util;

/**
 * The exception of detailed problems.
 */
public class DetailedException extends RuntimeException {

	public DetailedException() {
		super();
	}

	public DetailedException(final String message) {
		super(message);
	}

	public DetailedException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public DetailedException(final Throwable cause) {
		super(cause);
	}
}
