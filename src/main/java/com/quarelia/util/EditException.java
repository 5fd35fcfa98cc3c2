/*
 * An unchecked error for edit failures; each constructor hands its message and cause unchanged to
 * RuntimeException.
 */
package com.quarelia.util;

/**
 * The exception of edit problems.
 */
public class EditException extends RuntimeException {

	public EditException() {
		super();
	}

	public EditException(final String message) {
		super(message);
	}

	public EditException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public EditException(final Throwable cause) {
		super(cause);
	}
}
