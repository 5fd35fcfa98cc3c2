/*
 * Extends RuntimeException, so it is unchecked; each constructor forwards its arguments unchanged.
 */
package com.quarelia.util;

/**
 * The exception of data table problems.
 */
public class DataTableException extends RuntimeException {

	/**
	 * Message and cause both stay null.
	 */
	public DataTableException() {
		super();
	}

	public DataTableException(final String message) {
		super(message);
	}

	public DataTableException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public DataTableException(final Throwable cause) {
		super(cause);
	}
}
