package com.quarelia;

/**
 * Thrown when the text of an expression can't be parsed; {@link FormulaException} carries the
 * position of the failing part of a formula.
 */
public class ExpressionParseException extends ContextualException {

	private static final long serialVersionUID = 1L;

	public ExpressionParseException(String message) {
		super(message);
	}
}
