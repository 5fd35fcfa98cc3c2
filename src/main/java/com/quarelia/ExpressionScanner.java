package com.quarelia;

/**
 * Scans the text of an expression into formula tokens ({@link FormulaFormatter#tokenize}) and tells whether the
 * text holds only tokens that a formula has.
 */
public class ExpressionScanner {

	/** Whether the text scans into formula tokens with no unterminated string or name and no stray character. */
	public boolean isValid(String text) {
		for (Token2 token : new FormulaFormatter().tokenize(text)) {
			if (token.type == FormulaFormatter.UNTERMINATED || token.type == FormulaFormatter.INVALID) {
				return false;
			}
		}
		return true;
	}
}
