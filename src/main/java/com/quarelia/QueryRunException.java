package com.quarelia;

public class QueryRunException extends Exception {

	private static final long serialVersionUID = 1L;

	public QueryRunException() {
		super();
	}

	public QueryRunException(String message) {
		super(message);
	}

	public QueryRunException(String message, Throwable cause) {
		super(message, cause);
	}

	public QueryRunException(Throwable cause) {
		super(cause);
	}
}
