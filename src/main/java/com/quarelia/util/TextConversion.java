package com.quarelia.util;

import java.util.Locale;

/**
 * Turns an escaped (HTML) text, such as the detail of a server's error message, into plain text. The conversion is
 * the one of {@link com.quarelia.TextConversion}; this form takes the locale that the text is read in.
 */
public final class TextConversion {

	private TextConversion() {
	}

	/**
	 * The plain text of an escaped text: its tags are dropped and its character references resolved.
	 * Tags and references read the same in every locale.
	 * @param text the escaped text, or null
	 * @param locale the locale that the text is read in
	 * @return the plain text, or null where the text is null
	 */
	public static String convert(String text, Locale locale) {
		return com.quarelia.TextConversion.convert(text);
	}
}
