/*
 * An unchecked exception for calculation problems; each constructor hands its arguments unchanged
 * to RuntimeException.
 */
package com.quarelia.util;

/**
 * The exception of calculation problems.
 */
public class CalculationException extends RuntimeException {

	public CalculationException() {
		super();
	}

	public CalculationException(final String message) {
		super(message);
	}

	/**
	 * Keeps the cause, whose stack trace prints beneath this one.
	 */
	public CalculationException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public CalculationException(final Throwable cause) {
		super(cause);
	}
}
