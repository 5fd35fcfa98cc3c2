package com.quarelia.util;

/**
 * Thrown where a table of texts can not be read.
 */
public class StringTableException extends RuntimeException {

	public StringTableException() {
		super();
	}

	public StringTableException(final String message) {
		super(message);
	}

	public StringTableException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public StringTableException(final Throwable cause) {
		super(cause);
	}
}
