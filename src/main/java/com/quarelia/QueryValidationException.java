package com.quarelia;

public class QueryValidationException extends Exception {

	private static final long serialVersionUID = 1L;

	public QueryValidationException() {
		super();
	}

	public QueryValidationException(String message) {
		super(message);
	}

	public QueryValidationException(String message, Throwable cause) {
		super(message, cause);
	}

	public QueryValidationException(Throwable cause) {
		super(cause);
	}
}
