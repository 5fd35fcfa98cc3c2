/*
 * An unchecked exception, so callers need not declare it; its four constructors hand message and
 * cause straight to RuntimeException.
 */
package com.quarelia;

public class OperationException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public OperationException() {
		super();
	}

	public OperationException(String message) {
		super(message);
	}

	public OperationException(String message, Throwable cause) {
		super(message, cause);
	}

	public OperationException(Throwable cause) {
		super(cause);
	}
}
