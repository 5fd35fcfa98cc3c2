/*
 * An unchecked exception for a failed request, with the usual message and cause constructors plus
 * one that joins a message and a detail.
 */
package com.quarelia.util;

/**
 * The exception of request failed problems.
 */
public class RequestFailedException extends RuntimeException {

	public RequestFailedException() {
		super();
	}

	public RequestFailedException(final String message) {
		super(message);
	}

	public RequestFailedException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public RequestFailedException(final Throwable cause) {
		super(cause);
	}

	/**
	 * A null detail leaves the message alone; else "x" and "y" give "x: y".
	 */
	public RequestFailedException(final String message, final String detail) {
		super(detail == null ? message : message + ": " + detail);
	}
}
