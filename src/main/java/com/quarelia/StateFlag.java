package com.quarelia;

/**
 * Holds the shared state marker that the generated guard checks of this package read and set; unset until set.
 */
public class StateFlag {

	private static String value;

	public static String get() {
		return value;
	}

	public static void set(String value) {
		StateFlag.value = value;
	}
}
