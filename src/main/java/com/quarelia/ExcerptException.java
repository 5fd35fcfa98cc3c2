package com.quarelia;

/**
 * Thrown where a formula is not valid: its text breaks the formula syntax ({@link FormulaSyntaxException}) or it
 * can't be compiled ({@link FormulaException}). The readers that only need to know that a formula failed catch this
 * (FieldReferenceCollector skips the formula, FilterNode reports it).
 */
public class ExcerptException extends ExpressionParseException {

	private static final long serialVersionUID = 1L;

	public ExcerptException(String message) {
		super(message);
	}
}
