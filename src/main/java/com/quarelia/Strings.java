package com.quarelia;

/**
 * Holds the shared table of packed strings that some beans read while hashing.
 */
public final class Strings {

	private static String[] values;

	private Strings() {
	}

	/** Returns the table as it stands. */
	public static String[] init() {
		return values;
	}

	public static void setValues(String[] newValues) {
		values = newValues;
	}
}
