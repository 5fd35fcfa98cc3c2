package com.quarelia.util.res;

/**
 * Thrown where a resource can't be reached at the moment (its server or share is not available); the message tells
 * the user which one.
 */
public class ResourceUnavailableException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ResourceUnavailableException(final String message) {
		super(message);
	}

	public ResourceUnavailableException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
