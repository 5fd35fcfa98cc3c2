package com.quarelia.util;

/**
 * The exception of http i o problems.
 */
public class HttpIOException extends RuntimeException {

	/** The status of the response that answers the failed request, where one is given. */
	public HttpStatus2 status;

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

	public HttpIOException(final HttpStatus2 status, final String message) {
		super(message);
		this.status = status;
	}

	public HttpIOException(final String message, final String detail) {
		super(detail == null ? message : message + ": " + detail);
	}
}
