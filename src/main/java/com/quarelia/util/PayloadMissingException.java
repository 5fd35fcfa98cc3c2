package com.quarelia.util;

/**
 * Thrown where a request carries no payload where one is needed.
 */
public class PayloadMissingException extends RuntimeException {

	public PayloadMissingException() {
		super();
	}

	public PayloadMissingException(final String message) {
		super(message);
	}

	public PayloadMissingException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public PayloadMissingException(final Throwable cause) {
		super(cause);
	}
}
