package com.quarelia.util;

/**
 * Thrown where a cache does not hold a value that is needed.
 */
public class CacheMissException extends RuntimeException {

	public CacheMissException() {
		super();
	}

	public CacheMissException(final String message) {
		super(message);
	}

	public CacheMissException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public CacheMissException(final Throwable cause) {
		super(cause);
	}
}
