/*
 * An unchecked exception for query failures; its four constructors pass message and cause
 * unchanged to RuntimeException.
 */
package com.quarelia;

public class QueryException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public QueryException() {
		super();
	}

	public QueryException(String message) {
		super(message);
	}

	public QueryException(String message, Throwable cause) {
		super(message, cause);
	}

	public QueryException(Throwable cause) {
		super(cause);
	}
}
