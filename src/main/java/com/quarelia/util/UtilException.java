package com.quarelia.util;

/**
 * Thrown where a helper of this package can not do its work.
 */
public class UtilException extends RuntimeException {

	public UtilException() {
		super();
	}

	public UtilException(final String message) {
		super(message);
	}

	public UtilException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public UtilException(final Throwable cause) {
		super(cause);
	}
}
