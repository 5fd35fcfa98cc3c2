package com.quarelia;

/**
 * Thrown when the text of a formula can't be parsed, as opposed to a formula
 * that parses but can't be compiled or bound.
 */
public class FormulaParseException extends FormulaException {

	private static final long serialVersionUID = 1L;

	public FormulaParseException(String message) {
		super(message);
	}

	public FormulaParseException(String message, Object token) {
		super(message, token);
	}

	public FormulaParseException(String message, Object startToken, Object endToken) {
		super(message, startToken, endToken);
	}
}
