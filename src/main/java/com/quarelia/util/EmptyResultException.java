/*
 * Unchecked exception for an empty result; callers need no throws clause, and message and cause
 * pass straight through to RuntimeException's constructors.
 */
package com.quarelia.util;

/**
 * The exception of empty result problems.
 */
public class EmptyResultException extends RuntimeException {

	public EmptyResultException() {
		super();
	}

	public EmptyResultException(final String message) {
		super(message);
	}

	public EmptyResultException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public EmptyResultException(final Throwable cause) {
		super(cause);
	}
}
