/*
 * An unchecked exception for a problem already reported; its four constructors pass a message and
 * cause to RuntimeException.
 */
package com.quarelia.util;

/**
 * The exception of reported problems.
 */
public class ReportedException extends RuntimeException {

	public ReportedException() {
		super();
	}

	public ReportedException(final String message) {
		super(message);
	}

	public ReportedException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public ReportedException(final Throwable cause) {
		super(cause);
	}
}
