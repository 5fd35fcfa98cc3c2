/*
 * An EvalException for invalid expressions; its four constructors pass a message, a cause, both or
 * neither straight to the superclass.
 */
package com.quarelia;

/**
 * Thrown when an expression is not valid.
 */
public class ExpressionException extends EvalException {

	private static final long serialVersionUID = 1L;

	public ExpressionException() {
		super();
	}

	public ExpressionException(String message) {
		super(message);
	}

	public ExpressionException(String message, Throwable cause) {
		super(message, cause);
	}

	public ExpressionException(Throwable cause) {
		super(cause);
	}

}
