package com.quarelia;

/**
 * Thrown when evaluating a value fails; the callers name the same failure EvaluationException.
 */
public class EvaluateException extends EvaluationException {

	private static final long serialVersionUID = 1L;

	public EvaluateException() {
		super();
	}

	public EvaluateException(String message) {
		super(message);
	}

	public EvaluateException(String message, Throwable cause) {
		super(message, cause);
	}

	public EvaluateException(Throwable cause) {
		super(cause);
	}

}
