package com.quarelia.util;

/**
 * The exception of a step of processing that can't go on; its message says why, for the user.
 */
public class ProcessException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ProcessException(final String message) {
		super(message);
	}
}
