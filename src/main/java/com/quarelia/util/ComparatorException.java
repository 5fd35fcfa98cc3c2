/*
 * An unchecked exception adding nothing to RuntimeException: each of its four constructors passes
 * its message and cause straight up.
 */
package com.quarelia.util;

/**
 * The exception of comparator problems.
 */
public class ComparatorException extends RuntimeException {

	public ComparatorException() {
		super();
	}

	public ComparatorException(final String message) {
		super(message);
	}

	public ComparatorException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public ComparatorException(final Throwable cause) {
		super(cause);
	}
}
