/*
 * An unchecked exception whose four constructors forward message and cause to RuntimeException.
 */
package com.quarelia.util;

/**
 * The exception of process aborted problems.
 */
public class ProcessAbortedException extends RuntimeException {

	public ProcessAbortedException() {
		super();
	}

	/**
	 * A null message is allowed and kept as null.
	 */
	public ProcessAbortedException(final String message) {
		super(message);
	}

	public ProcessAbortedException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public ProcessAbortedException(final Throwable cause) {
		super(cause);
	}
}
