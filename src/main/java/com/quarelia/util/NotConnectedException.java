/*
 * An unchecked exception for a missing connection; its constructors take a message, a cause, both
 * or neither, as RuntimeException's do.
 */
package com.quarelia.util;

/**
 * The exception of not connected problems.
 */
public class NotConnectedException extends RuntimeException {

	public NotConnectedException() {
		super();
	}

	public NotConnectedException(final String message) {
		super(message);
	}

	public NotConnectedException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public NotConnectedException(final Throwable cause) {
		super(cause);
	}
}
