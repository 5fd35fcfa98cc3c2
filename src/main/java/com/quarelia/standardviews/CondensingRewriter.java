package com.quarelia.standardviews;

/**
 * Condenses the spacing of a text: drops a space at either end, a space after another space, and a space
 * before a punctuation mark.
 */
public class CondensingRewriter extends CharReplacingFilter {

	@Override
	protected char replaceChar(final char c, final char before, final char after) {
		if (!Character.isWhitespace(c)) {
			return c;
		}
		if (before == 0 || after == 0 || Character.isWhitespace(before)) {
			return 0;
		}
		switch (Character.getType(after)) {
			case Character.OTHER_PUNCTUATION:
			case Character.END_PUNCTUATION:
			case Character.FINAL_QUOTE_PUNCTUATION:
				return 0;
			default:
				return c;
		}
	}
}
