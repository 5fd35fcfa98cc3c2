package com.quarelia;

/**
 * A token of a formula as the parser sees it: its kind, its text and where it starts, with the
 * expression node that it is bound to once the parser has placed it.
 */
public class TokenWrapper {

	/** The kind of the token, one of the token kinds of the formula lexer. */
	public final int type;
	public final String text;
	public final int position;
	/** The node that the token belongs to; null while the token is unbound. */
	public ExpressionNode binding;

	public TokenWrapper(int type, String text, int position) {
		this.type = type;
		this.text = text;
		this.position = position;
	}

	@Override
	public String toString() {
		return text;
	}
}
