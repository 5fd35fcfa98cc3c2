/*
 * Unchecked exception for an aborted operation; each constructor hands its arguments unchanged to
 * RuntimeException.
 */
package com.quarelia.util;

/**
 * Thrown where an operation is aborted.
 */
public class AbortException extends RuntimeException {

	public AbortException() {
		super();
	}

	public AbortException(final String message) {
		super(message);
	}

	public AbortException(final String message, final Throwable cause) {
		super(message, cause);
	}

	/**
	 * The message becomes the cause's toString, or null for a null cause.
	 */
	public AbortException(final Throwable cause) {
		super(cause);
	}
}
