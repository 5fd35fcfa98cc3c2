/*
 * An unchecked exception for a request that cannot be built; its four constructors pass a message
 * and cause to RuntimeException.
 */
package com.quarelia.util;

/**
 * Thrown where a request can not be built.
 */
public class RequestBuildException extends RuntimeException {

	public RequestBuildException() {
		super();
	}

	public RequestBuildException(final String message) {
		super(message);
	}

	public RequestBuildException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public RequestBuildException(final Throwable cause) {
		super(cause);
	}
}
