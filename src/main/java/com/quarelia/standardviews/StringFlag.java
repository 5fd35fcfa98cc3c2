package com.quarelia.standardviews;

/**
 * A shared text flag of the graph builders' comparators: unset (null) until something sets it.
 */
public class StringFlag {

	private static String value;

	private StringFlag() {
	}

	public static String get() {
		return value;
	}

	public static void set(String value) {
		StringFlag.value = value;
	}
}
