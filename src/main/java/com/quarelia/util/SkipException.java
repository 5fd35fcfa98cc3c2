package com.quarelia.util;

/**
 * Thrown where an item is to be skipped.
 */
public class SkipException extends RuntimeException {

	public SkipException() {
		super();
	}

	public SkipException(final String message) {
		super(message);
	}

	public SkipException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public SkipException(final Throwable cause) {
		super(cause);
	}
}
