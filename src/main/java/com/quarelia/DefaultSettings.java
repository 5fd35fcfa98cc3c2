package com.quarelia;

/**
 * The shared string table that the settings panels hand on while no bean registry is present (the same pattern
 * as the setStrings()/getStrings() holders of the other classes): unset (null) unless set.
 */
public final class DefaultSettings {

	private static String[] strings;

	private DefaultSettings() {
	}

	/** Replaces the shared string table with the given (empty) one. */
	public static void clearStringCache(String[] table) {
		strings = table;
	}

	public static String[] getStrings() {
		return strings;
	}
}
