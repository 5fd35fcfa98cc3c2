package com.quarelia;

/**
 * Thrown when the text of a formula breaks the formula syntax. The parser throws it as a {@link FormulaException},
 * which carries the position of the failing part.
 */
public class FormulaSyntaxException extends ExcerptException {

	private static final long serialVersionUID = 1L;

	public FormulaSyntaxException(String message) {
		super(message);
	}
}
