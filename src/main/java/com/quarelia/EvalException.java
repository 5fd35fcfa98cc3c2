package com.quarelia;

/**
 * Thrown when a function call in an expression can't be resolved or evaluated.
 */
public class EvalException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public EvalException() {
		super();
	}

	public EvalException(String message) {
		super(message);
	}

	public EvalException(String message, Throwable cause) {
		super(message, cause);
	}

	public EvalException(Throwable cause) {
		super(cause);
	}

	private Object node;

	public EvalException(String message, Object node) {
		super(message);
		this.node = node;
	}

	public EvalException(String message, Throwable cause, Object node) {
		super(message, cause);
		this.node = node;
	}

	/**
	 * The expression node that failed, or null.
	 */
	public Object getNode() {
		return node;
	}
}
