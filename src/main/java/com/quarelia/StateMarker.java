package com.quarelia;

/**
 * A run-wide state marker that the start-up window reads and sets.
 */
public class StateMarker {

	private static volatile String marker;

	public static String get() {
		return marker;
	}

	public static void set(String value) {
		marker = value;
	}
}
