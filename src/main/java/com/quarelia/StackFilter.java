package com.quarelia;

/**
 * How a search device matches its text (SearchDeviceConfig.type). New configs match substrings.
 * Also holds the shared marker text that the search device beans read and set when they hash.
 */
public enum StackFilter {
	SUBSTRING;

	private static String state;

	/**
	 * Answers the stored marker text, or null where none was set.
	 */
	public static String getState() {
		return state;
	}

	/**
	 * Answers the stored marker text, as getState does.
	 */
	public static String check() {
		return state;
	}

	/**
	 * Stores the marker text.
	 */
	public static void checkWith(String value) {
		state = value;
	}
}
