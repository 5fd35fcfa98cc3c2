/*
 * Unchecked exception for web problems, built from a message, a cause or both.
 */
package com.quarelia.util;

/**
 * The exception of web problems.
 */
public class WebException extends RuntimeException {

	public WebException() {
		super();
	}

	public WebException(final String message) {
		super(message);
	}

	public WebException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public WebException(final Throwable cause) {
		super(cause);
	}

	/**
	 * Message "a" with detail "b" gives "a: b"; a null detail leaves the message alone.
	 */
	public WebException(final String message, final String detail) {
		super(detail == null ? message : message + ": " + detail);
	}
}
