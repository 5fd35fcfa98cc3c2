package com.quarelia.util;

/**
 * Thrown where data can't be processed, such as a step of a workflow that fails on its input.
 */
public class ProcessingException extends ContextException2 {

	public ProcessingException(final String message) {
		super(message);
	}

	public ProcessingException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public ProcessingException(final Throwable cause) {
		super(cause);
	}

	/** The message of the failure, with the message of its cause where it has one. */
	public String getDetailedMessage() {
		final Throwable cause = getCause();
		if (cause == null || cause.getMessage() == null || cause.getMessage().equals(getMessage())) {
			return getMessage();
		}
		return getMessage() == null ? cause.getMessage() : getMessage() + ": " + cause.getMessage();
	}
}
