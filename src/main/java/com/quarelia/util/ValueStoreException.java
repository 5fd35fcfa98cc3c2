/*
 * Unchecked exception; every constructor forwards its message and cause unchanged to
 * RuntimeException's matching constructor.
 */
package com.quarelia.util;

/**
 * The exception of value store problems.
 */
public class ValueStoreException extends RuntimeException {

	public ValueStoreException() {
		super();
	}

	public ValueStoreException(final String message) {
		super(message);
	}

	public ValueStoreException(final String message, final Throwable cause) {
		super(message, cause);
	}

	/**
	 * The message is derived as cause.toString(), or null.
	 */
	public ValueStoreException(final Throwable cause) {
		super(cause);
	}
}
