/*
 * A checked exception with the four usual constructors, so callers must catch or declare it.
 */
package com.quarelia;

public class Report extends Exception {

	private static final long serialVersionUID = 1L;

	public Report() {
		super();
	}

	public Report(String message) {
		super(message);
	}

	public Report(String message, Throwable cause) {
		super(message, cause);
	}

	public Report(Throwable cause) {
		super(cause);
	}
}
