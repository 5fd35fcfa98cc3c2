package com.quarelia.entity;

/**
 * Marker slot of the code (PrefixedLogger): a count that starts at 0 and is set where the code sets it.
 */
final class ErrorTracker {

	private static int count;

	private ErrorTracker() {
	}

	static int getCount() {
		return count;
	}

	static void setCount(final int value) {
		count = value;
	}
}
