package com.quarelia;

/**
 * Holds the marks and state arrays that the hash codes of {@link S3ConnectionOptions} and
 * {@link FieldCompareCondition} set when there is no bean registry.
 */
final class StateTracker {

	private static int marks;
	private static int[] state;
	private static String[] names;

	private StateTracker() {
	}

	/** Counts one more hash computed. */
	static void mark() {
		marks++;
	}

	/** Counts one more hash computed; the same step as {@link #mark()}. */
	static void check() {
		mark();
	}

	static void record(final int[] value) {
		state = value;
	}

	static void reset(final String[] value) {
		names = value;
	}
}
