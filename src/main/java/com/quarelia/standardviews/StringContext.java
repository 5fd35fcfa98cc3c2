package com.quarelia.standardviews;

/**
 * The shared state array that TableLayout reads before its guarded branches (the getGuard()/setFlags() pattern
 * of the other classes): unset until TableLayout sets it while no bean registry is present. It holds no text.
 */
public class StringContext {

	private static String[] strings;

	public static String[] getStrings() {
		return strings;
	}

	public static void setStrings(String[] value) {
		strings = value;
	}
}
