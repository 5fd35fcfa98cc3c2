package com.quarelia.util;

/**
 * Thrown where a value can't be had in its evaluation context, such as a parameter whose values fail to compute.
 */
public class ContextException2 extends RuntimeException {

	public ContextException2(final String message) {
		super(message);
	}

	public ContextException2(final String message, final Throwable cause) {
		super(message, cause);
	}

	public ContextException2(final Throwable cause) {
		super(cause);
	}
}
