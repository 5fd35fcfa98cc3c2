/*
 * Declares a subclass of EvaluationException that adds no state. Each of its four constructors
 * passes the message and cause unchanged to the matching superclass constructor.
 */
package com.quarelia;

public class NumericException extends EvaluationException {

	private static final long serialVersionUID = 1L;

	public NumericException() {
		super();
	}

	public NumericException(String message) {
		super(message);
	}

	public NumericException(String message, Throwable cause) {
		super(message, cause);
	}

	public NumericException(Throwable cause) {
		super(cause);
	}
}
