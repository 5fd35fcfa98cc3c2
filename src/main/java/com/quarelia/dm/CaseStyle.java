package com.quarelia.dm;

import java.util.Locale;

/**
 * The letter case that the case normalising block puts values in ({@link NormaliseCaseOptions}). Only the styles
 * that the tree names are here.
 */
public enum CaseStyle {
	TITLE_CASE,
	SENTENCE_CASE;

	/**
	 * The text put in this style for the locale: TITLE_CASE capitalises each word, SENTENCE_CASE the first letter of
	 * the text; the other letters are put in lower case. Null stays null.
	 */
	public String apply(Locale locale, String value) {
		if (value == null) {
			return null;
		}
		final char[] chars = value.toLowerCase(locale).toCharArray();
		boolean start = true;
		for (int i = 0; i < chars.length; i++) {
			if (Character.isWhitespace(chars[i])) {
				start = start || this == TITLE_CASE;
			} else if (start && Character.isLetter(chars[i])) {
				chars[i] = Character.toUpperCase(chars[i]);
				start = false;
			}
		}
		return new String(chars);
	}

	/** The count of hashes that NormaliseCaseOptions takes while no bean registry is installed. */
	private static int counter;

	public static int getCounter() {
		return counter;
	}

	public static void setCounter(int value) {
		counter = value;
	}
}
