package com.quarelia.datamodel;

/**
 * Holds the shared state marker that the generated guard checks of this package read and set; unset until set.
 */
public class StateFlag {

	private static String value;

	public static String get() {
		return value;
	}

	/** Whether the marker is set. */
	public static boolean isSet() {
		return value != null;
	}

	/** Sets the marker (to the empty text) or unsets it. */
	public static void set(boolean set) {
		value = set ? "" : null;
	}
}
