package com.quarelia.util;

/**
 * Thrown where an operation fails.
 */
public class OperationException extends RuntimeException {

	public OperationException() {
		super();
	}

	public OperationException(final String message) {
		super(message);
	}

	public OperationException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public OperationException(final Throwable cause) {
		super(cause);
	}

	/**
	 * Answers the unchecked error to throw in place of this one, with this one as its cause (as {@link LocalizedException#asError()} does).
	 */
	public LocalizedException2 asError() {
		return new LocalizedException2(null, getMessage(), this);
	}

	/** The message to show the user: its own message, else that of its cause. */
	public String getDisplayMessage() {
		final String own = getMessage();
		if (own != null || getCause() == null) {
			return own;
		}
		return getCause().getMessage();
	}
}
