package com.quarelia.util;

/**
 * Thrown where access to a resource is refused.
 */
public class AccessException extends RuntimeException {

	public AccessException() {
		super();
	}

	public AccessException(final String message) {
		super(message);
	}

	public AccessException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public AccessException(final Throwable cause) {
		super(cause);
	}
}
