package com.quarelia.util;

/**
 * The text helpers of {@link TextUtil}, under the name that part of their callers use.
 */
public class StringUtils extends TextUtil {

	protected StringUtils() {
	}

	/** The empty text, for a heading or label that shows none. */
	public static String blank() {
		return "";
	}
}
