/*
 * A RuntimeException subclass for contextual problems; callers need not declare it.
 */
package com.quarelia.util;

/**
 * The exception of contextual problems.
 */
public class ContextualError extends RuntimeException {

	public ContextualError() {
		super();
	}

	public ContextualError(final String message) {
		super(message);
	}

	public ContextualError(final String message, final Throwable cause) {
		super(message, cause);
	}

	/**
	 * The message falls back to the cause's toString().
	 */
	public ContextualError(final Throwable cause) {
		super(cause);
	}
}
