/*
 * Extends RuntimeException, not Error, so a catch of Exception catches it; its constructors only
 * forward to the superclass.
 */
package com.quarelia.util;

/**
 * The exception of process problems.
 */
public class ProcessError extends RuntimeException {

	public ProcessError() {
		super();
	}

	public ProcessError(final String message) {
		super(message);
	}

	public ProcessError(final String message, final Throwable cause) {
		super(message, cause);
	}

	public ProcessError(final Throwable cause) {
		super(cause);
	}
}
