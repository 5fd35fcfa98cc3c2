/*
 * An unchecked exception with the four usual constructors, each handing its optional message and
 * cause straight to RuntimeException's matching constructor.
 */
package com.quarelia.util;

/**
 * The exception of stale entry problems.
 */
public class StaleEntryException extends RuntimeException {

	public StaleEntryException() {
		super();
	}

	public StaleEntryException(final String message) {
		super(message);
	}

	public StaleEntryException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public StaleEntryException(final Throwable cause) {
		super(cause);
	}
}
