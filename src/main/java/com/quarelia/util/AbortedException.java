/*
 * Unchecked exception for an aborted problem; each constructor passes its arguments straight to
 * RuntimeException.
 */
package com.quarelia.util;

/**
 * The exception of aborted problems.
 */
public class AbortedException extends RuntimeException {

	public AbortedException() {
		super();
	}

	public AbortedException(final String message) {
		super(message);
	}

	public AbortedException(final String message, final Throwable cause) {
		super(message, cause);
	}

	/**
	 * With only a cause, getMessage answers the cause's toString, or null.
	 */
	public AbortedException(final Throwable cause) {
		super(cause);
	}
}
