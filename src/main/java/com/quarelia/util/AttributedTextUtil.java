package com.quarelia.util;

import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.text.CharacterIterator;

/**
 * Helpers for text with attributes.
 */
public final class AttributedTextUtil {

	private AttributedTextUtil() {
	}

	/** Answers the characters of the text, without its attributes. */
	public static String toPlainText(final AttributedString text) {
		final AttributedCharacterIterator it = text.getIterator();
		final StringBuilder sb = new StringBuilder(it.getEndIndex() - it.getBeginIndex());
		for (char c = it.first(); c != CharacterIterator.DONE; c = it.next()) {
			sb.append(c);
		}
		return sb.toString();
	}
}
