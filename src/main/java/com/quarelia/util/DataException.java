/*
 * An unchecked exception with the four standard constructor forms, so callers need not declare or
 * catch it.
 */
package com.quarelia.util;

public class DataException extends RuntimeException {

	public DataException() {
		super();
	}

	public DataException(String message) {
		super(message);
	}

	public DataException(String message, Throwable cause) {
		super(message, cause);
	}

	public DataException(Throwable cause) {
		super(cause);
	}

}
