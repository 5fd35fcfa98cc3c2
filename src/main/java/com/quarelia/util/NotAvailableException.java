/*
 * An unchecked exception for something that is not available; its constructors take a message, a
 * cause, both or neither.
 */
package com.quarelia.util;

/**
 * The exception of not available problems.
 */
public class NotAvailableException extends RuntimeException {

	public NotAvailableException() {
		super();
	}

	public NotAvailableException(final String message) {
		super(message);
	}

	public NotAvailableException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public NotAvailableException(final Throwable cause) {
		super(cause);
	}
}
