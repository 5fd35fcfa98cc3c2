package com.quarelia;

/**
 * Holds the flag marker that the calendar panels read while they lay out their days.
 */
public final class FlagHolder {

	private static String flag;

	private FlagHolder() {
	}

	public static String getFlag() {
		return flag;
	}
}
