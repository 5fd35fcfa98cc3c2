package com.quarelia.standardviews;

/**
 * The shared state array that ViewSettingsMenu reads before its guarded branches (the getGuard()/setFlags() pattern
 * of the other classes): unset until ViewSettingsMenu sets it while no bean registry is present. It holds no text.
 */
public class StringTable {

	private static String[] strings;

	public static String[] getStrings() {
		return strings;
	}

	public static void setStrings(String[] value) {
		strings = value;
	}
}
