package com.quarelia.util;

/**
 * The exception of http i o problems.
 */
public class HttpIOException extends RuntimeException {

	public HttpIOException() {
		super();
	}

	public HttpIOException(final String message) {
		super(message);
	}

	public HttpIOException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public HttpIOException(final Throwable cause) {
		super(cause);
	}

	public HttpIOException(final String message, final String detail) {
		super(detail == null ? message : message + ": " + detail);
	}
}
