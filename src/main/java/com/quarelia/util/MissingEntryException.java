/*
 * An unchecked exception for missing entries: no method has to declare or catch it, and it has the
 * same four constructors as RuntimeException.
 */
package com.quarelia.util;

/**
 * The exception of missing entry problems.
 */
public class MissingEntryException extends RuntimeException {

	public MissingEntryException() {
		super();
	}

	/**
	 * The message alone leaves the cause unset, so getCause() answers null until initCause sets
	 * it.
	 */
	public MissingEntryException(final String message) {
		super(message);
	}

	public MissingEntryException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public MissingEntryException(final Throwable cause) {
		super(cause);
	}
}
