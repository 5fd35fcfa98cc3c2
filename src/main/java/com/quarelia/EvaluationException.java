package com.quarelia;

/**
 * Thrown when an expression can't be evaluated.
 */
public class EvaluationException extends ContextualException {

	private static final long serialVersionUID = 1L;

	public EvaluationException() {
		super();
	}

	public EvaluationException(String message) {
		super(message);
	}

	public EvaluationException(String message, Throwable cause) {
		super(message, cause);
	}

	protected EvaluationException(String message, Throwable cause, ErrorCode2 detail) {
		super(message, cause, detail);
	}

	public EvaluationException(Throwable cause) {
		super(cause == null ? null : cause.toString(), cause);
	}

	/**
	 * This exception as a plain throwable, for callers that rethrow it.
	 */
	public Throwable toThrowable() {
		return this;
	}
}
