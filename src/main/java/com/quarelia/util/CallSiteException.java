package com.quarelia.util;

/**
 * Thrown where a method is called from a place where it may not be.
 */
public class CallSiteException extends RuntimeException {

	public CallSiteException() {
		super();
	}

	public CallSiteException(final String message) {
		super(message);
	}

	public CallSiteException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public CallSiteException(final Throwable cause) {
		super(cause);
	}
}
