/*
 * Unchecked exception for a run that failed; each constructor passes its message and cause
 * unchanged to RuntimeException.
 */
package com.quarelia.util;

/**
 * The exception of run failed problems.
 */
public class RunFailedException extends RuntimeException {

	public RunFailedException() {
		super();
	}

	public RunFailedException(final String message) {
		super(message);
	}

	public RunFailedException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public RunFailedException(final Throwable cause) {
		super(cause);
	}
}
