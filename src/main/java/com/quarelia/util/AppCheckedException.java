/*
 * Unchecked, since it extends RuntimeException, so methods may throw it without declaring it; each
 * constructor passes message and cause on unchanged.
 */
package com.quarelia.util;

/**
 * The exception of app checked problems.
 */
public class AppCheckedException extends RuntimeException {

	public AppCheckedException() {
		super();
	}

	public AppCheckedException(final String message) {
		super(message);
	}

	public AppCheckedException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public AppCheckedException(final Throwable cause) {
		super(cause);
	}
}
