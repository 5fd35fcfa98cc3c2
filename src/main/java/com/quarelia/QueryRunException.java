package com.quarelia;

/** A query that failed to run; a {@link ProcessingException}, as the query functions declare. */
public class QueryRunException extends ProcessingException {

	private static final long serialVersionUID = 1L;

	public QueryRunException(String message) {
		super(message);
	}

	public QueryRunException(String message, Throwable cause) {
		super(message);
		initCause(cause);
	}

	public QueryRunException(Throwable cause) {
		super(cause == null ? null : cause.toString());
		initCause(cause);
	}
}
