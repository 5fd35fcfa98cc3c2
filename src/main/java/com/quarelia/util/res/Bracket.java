package com.quarelia.util.res;

/**
 * The brackets that a label puts around its hint, such as the format or the kind of value of a column
 * (FieldFactory's column labels).
 */
public enum Bracket {

	OPEN("("),
	CLOSE(")");

	private final String text;

	Bracket(final String text) {
		this.text = text;
	}

	/** The bracket as written. */
	public String text() {
		return text;
	}
}
