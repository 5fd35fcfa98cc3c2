/*
 * Unchecked runtime exception whose four constructors forward message and cause unchanged to
 * RuntimeException, so throwers need no throws clause.
 */
package com.quarelia.util;

/**
 * Thrown where a data source fails.
 */
public class DataSourceException extends RuntimeException {

	public DataSourceException() {
		super();
	}

	public DataSourceException(final String message) {
		super(message);
	}

	public DataSourceException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public DataSourceException(final Throwable cause) {
		super(cause);
	}
}
