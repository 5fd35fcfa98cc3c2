package com.quarelia.util;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Shows text with its special characters written out as escapes (a tab as \t, a character outside ASCII as \\uXXXX)
 * and reads such text back.
 */
public final class StringEscapes {

	private StringEscapes() {
	}

	/** The text with its special characters written as escapes. */
	public static String escape(String text) {
		return StringEscapeUtils.escapeJava(text);
	}

	/** The text with its escapes turned back into the characters they stand for. */
	public static String unescape(String text) {
		return StringEscapeUtils.unescapeJava(text);
	}
}
