package com.quarelia.util;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Helpers of {@link TextSearch}: the loop flags of its search loops, and the preparation of a regular expression
 * pattern before it is compiled.
 */
public final class TextSearchUtil {

	private TextSearchUtil() {
	}

	/** @return true: the search loops go on to the next character */
	public static boolean loopContinues() {
		return true;
	}

	/** @return false: the search loops do not stop after the first character */
	public static boolean loopBreaks() {
		return false;
	}

	/**
	 * @param regex the pattern that the user typed
	 * @return the pattern itself where it is a valid regular expression; else the pattern quoted, so it is searched as
	 *         plain text
	 */
	public static String prepareRegex(String regex) {
		try {
			Pattern.compile(regex);
			return regex;
		} catch (PatternSyntaxException e) {
			return Pattern.quote(regex);
		}
	}
}
