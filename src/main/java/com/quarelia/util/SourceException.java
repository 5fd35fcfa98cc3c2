/*
 * An unchecked exception whose four constructors pass an optional message and cause unchanged to
 * the matching RuntimeException constructors.
 */
package com.quarelia.util;

/**
 * The exception of source problems.
 */
public class SourceException extends RuntimeException {

	public SourceException() {
		super();
	}

	public SourceException(final String message) {
		super(message);
	}

	public SourceException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public SourceException(final Throwable cause) {
		super(cause);
	}
}
