package com.quarelia.standardviews;

/**
 * The string flags that the axes read as they build their ticks and guidelines (AxisAdapter): unset (null), so
 * that every tick kind and every guideline is built.
 */
final class StringFlags {

	private static String[] strings;

	private StringFlags() {
	}

	static String[] getStrings() {
		return strings;
	}
}
