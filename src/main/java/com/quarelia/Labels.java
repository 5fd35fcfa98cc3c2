package com.quarelia;

/**
 * The shared state of the slider settings' guards: a format pattern that is null unless one is set.
 */
public class Labels {

	private static String formatPattern;

	public static String getFormatPattern() {
		return formatPattern;
	}

	public static void setFormatPattern(final String pattern) {
		formatPattern = pattern;
	}
}
