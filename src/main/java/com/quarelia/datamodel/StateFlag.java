package com.quarelia.datamodel;

/**
 * Holds the shared state marker that the generated guard checks of this package read; unset until set.
 */
public class StateFlag {

	private static String value;

	public static String get() {
		return value;
	}
}
