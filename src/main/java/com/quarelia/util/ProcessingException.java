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
}
