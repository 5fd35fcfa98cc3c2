package com.quarelia.util;

/**
 * Turns the pattern that the user gave into the regular expression that a filter matches against.
 */
public final class PatternUtil {

	private PatternUtil() {
	}

	/**
	 * @param pattern the pattern that the user gave
	 * @return the pattern itself where it is a valid regular expression; else the pattern quoted, so it is matched as
	 *         plain text (as {@link TextSearchUtil#prepareRegex(String)})
	 */
	public static String toPattern(String pattern) {
		return TextSearchUtil.prepareRegex(pattern);
	}
}
