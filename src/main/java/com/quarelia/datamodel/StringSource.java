package com.quarelia.datamodel;

/**
 * The shared state text that the beans consult while they hash; none until one is set.
 */
public final class StringSource {

	private static String value;

	private StringSource() {
	}

	public static String get() {
		return value;
	}

	public static void set(String text) {
		value = text;
	}
}
