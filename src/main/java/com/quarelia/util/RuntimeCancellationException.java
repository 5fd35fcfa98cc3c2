/*
 * Unchecked exception for a cancellation at run time; the four constructors mirror
 * RuntimeException's, passing message and cause straight through, so no caller has to declare it.
 */
package com.quarelia.util;

/**
 * The exception of runtime cancellation problems.
 */
public class RuntimeCancellationException extends RuntimeException {

	public RuntimeCancellationException() {
		super();
	}

	public RuntimeCancellationException(final String message) {
		super(message);
	}

	public RuntimeCancellationException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public RuntimeCancellationException(final Throwable cause) {
		super(cause);
	}
}
