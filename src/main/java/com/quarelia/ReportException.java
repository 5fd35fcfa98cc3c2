/*
 * An unchecked exception with the four usual constructors (none, message, message and cause,
 * cause), so code can throw it without a throws clause.
 */
package com.quarelia;

public class ReportException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ReportException() {
		super();
	}

	public ReportException(String message) {
		super(message);
	}

	public ReportException(String message, Throwable cause) {
		super(message, cause);
	}

	public ReportException(Throwable cause) {
		super(cause);
	}
}
