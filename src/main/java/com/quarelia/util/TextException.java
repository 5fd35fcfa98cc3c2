/*
 * An unchecked exception: each constructor passes its message and cause straight to
 * RuntimeException, so no caller must declare or catch it.
 */
package com.quarelia.util;

/**
 * The exception of text problems.
 */
public class TextException extends RuntimeException {

	public TextException() {
		super();
	}

	public TextException(final String message) {
		super(message);
	}

	public TextException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public TextException(final Throwable cause) {
		super(cause);
	}
}
