package com.quarelia.standardviews;

/** The status marker that the tile layers of a map view share while they draw; null in a normal run. */
final class SharedStatus {

	private static String status;

	private SharedStatus() {
	}

	static String get() {
		return status;
	}

	static void set(String value) {
		status = value;
	}
}
