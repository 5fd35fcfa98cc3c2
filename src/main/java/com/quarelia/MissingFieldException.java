/*
 * A checked exception, so callers must catch or declare it; each constructor hands its arguments
 * to Exception.
 */
package com.quarelia;

public class MissingFieldException extends Exception {

	/**
	 * A fixed serial version for serialized forms.
	 */
	private static final long serialVersionUID = 1L;

	public MissingFieldException() {
		super();
	}

	public MissingFieldException(String message) {
		super(message);
	}

	public MissingFieldException(String message, Throwable cause) {
		super(message, cause);
	}

	public MissingFieldException(Throwable cause) {
		super(cause);
	}
}
