/*
 * An unchecked exception; each of its four constructors passes message and cause to
 * RuntimeException unchanged.
 */
package com.quarelia.util;

/**
 * The exception of app problems.
 */
public class AppError extends RuntimeException {

	public AppError() {
		super();
	}

	public AppError(final String message) {
		super(message);
	}

	public AppError(final String message, final Throwable cause) {
		super(message, cause);
	}

	public AppError(final Throwable cause) {
		super(cause);
	}
}
