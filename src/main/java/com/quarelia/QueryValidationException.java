package com.quarelia;

/**
 * Thrown when a query of a report can't be built from its sources; one of the state errors that
 * QueryCompiler's builders declare ({@link AbstractStateException}).
 */
public class QueryValidationException extends AbstractStateException {

	private static final long serialVersionUID = 1L;

	private final String message;

	public QueryValidationException() {
		this.message = null;
	}

	public QueryValidationException(String message) {
		this.message = message;
	}

	public QueryValidationException(String message, Throwable cause) {
		this.message = message;
		initCause(cause);
	}

	public QueryValidationException(Throwable cause) {
		this.message = cause == null ? null : cause.toString();
		initCause(cause);
	}

	@Override
	public String getMessage() {
		return message;
	}
}
