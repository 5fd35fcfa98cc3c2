package com.quarelia;

/**
 * The severity of a message that a session logs.
 */
public enum Severity2 {
	ERROR,
	WARNING,
	INFO;

	private static int[] counters;

	public static int[] getLevels() {
		return counters;
	}

	public static void setCounters(int[] values) {
		counters = values;
	}

	/** Fails when the severities are not loaded yet. */
	public static void assertReady() {
		if (values().length != 3)
			throw new IllegalStateException();
	}
}
