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

	/**
	 * Answers what was refused, as the exception tells it.
	 */
	public String getDetail() {
		return getMessage();
	}
}
