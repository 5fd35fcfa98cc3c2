/*
 * An unchecked exception for a report that fails validation; its four constructors pass a message
 * and cause to RuntimeException.
 */
package com.quarelia.util;

/**
 * The exception of report validation problems.
 */
public class ReportValidationError extends RuntimeException {

	public ReportValidationError() {
		super();
	}

	public ReportValidationError(final String message) {
		super(message);
	}

	public ReportValidationError(final String message, final Throwable cause) {
		super(message, cause);
	}

	public ReportValidationError(final Throwable cause) {
		super(cause);
	}
}
