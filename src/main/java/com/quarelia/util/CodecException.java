package com.quarelia.util;

/**
 * The exception of codec problems.
 */
public class CodecException extends RuntimeException {

	public CodecException() {
		super();
	}

	public CodecException(final String message) {
		super(message);
	}

	public CodecException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public CodecException(final Throwable cause) {
		super(cause);
	}

	public CodecException(final String message, final String detail) {
		super(detail == null ? message : message + ": " + detail);
	}
}
