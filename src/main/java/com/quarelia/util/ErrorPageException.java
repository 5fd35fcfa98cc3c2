package com.quarelia.util;

/**
 * Thrown where an error page can not be made.
 */
public class ErrorPageException extends RuntimeException {

	public ErrorPageException() {
		super();
	}

	public ErrorPageException(final String message) {
		super(message);
	}

	public ErrorPageException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public ErrorPageException(final Throwable cause) {
		super(cause);
	}
}
