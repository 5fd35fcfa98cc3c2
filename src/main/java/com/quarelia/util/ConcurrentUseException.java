package com.quarelia.util;

/**
 * Thrown where a resource is used by another user or thread.
 */
public class ConcurrentUseException extends RuntimeException {

	public ConcurrentUseException() {
		super();
	}

	public ConcurrentUseException(final String message) {
		super(message);
	}

	public ConcurrentUseException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public ConcurrentUseException(final Throwable cause) {
		super(cause);
	}
}
