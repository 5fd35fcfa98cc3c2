package com.quarelia.datamodel;

/**
 * Carries an exception out of a routine through code that can't throw it; the runner that
 * started the routine throws the carried exception again through {@link #toException()}.
 */
public class ProcessException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ProcessException(Exception cause) {
		super(cause);
	}

	public ProcessException(String message, Exception cause) {
		super(message, cause);
	}

	/** Returns the carried exception, or this one where none is carried. */
	public Exception toException() {
		final Throwable cause = getCause();
		return cause instanceof Exception ? (Exception) cause : this;
	}
}
