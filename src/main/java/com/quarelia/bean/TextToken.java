package com.quarelia.bean;

/**
 * Token that indicates some position in a string.
 */
class TextToken {
	final CharSequence text;
	final AuthException kind;
	final int offset;

	/**
	 * Construct token.
	 *
	 * @param text
	 * The text being tokenized.
	 * @param kind
	 * The kind associated with the token position.
	 * @param offset
	 * The index in the text.
	 */
	public TextToken(CharSequence text, AuthException kind, int offset) {
		this.text = text;
		this.kind = kind;
		this.offset = offset;
	}

	/**
	 * Get string representation of token.
	 * <p>
	 * This is simply the text being tokenized.
	 */
	@Override
	public String toString() {
		return this.text.toString();
	}
}
