package com.quarelia.util;

/**
 * Thrown where text or data can not be encoded or decoded.
 */
public class EncodingException extends RuntimeException {

	public EncodingException() {
		super();
	}

	public EncodingException(final String message) {
		super(message);
	}

	public EncodingException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public EncodingException(final Throwable cause) {
		super(cause);
	}
}
