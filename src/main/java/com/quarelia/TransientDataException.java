package com.quarelia;

/**
 * Thrown when data is not available yet but may be later.
 */
public class TransientDataException extends DataException {

	private static final long serialVersionUID = 1L;

	public TransientDataException() {
		super(null);
	}

	public TransientDataException(String message) {
		super(message);
	}

	public TransientDataException(String message, Throwable cause) {
		super(message);
		initCause(cause);
	}

	public TransientDataException(Throwable cause) {
		super(cause == null ? null : cause.toString());
		initCause(cause);
	}
}
