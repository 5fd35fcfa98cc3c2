package com.quarelia.standardviews.common.azalea;

/**
 * Holds the count of checks and the state array that the hash codes of the range items
 * (ColouredRangeItem) set when there is no bean arguments table.
 */
public final class RuntimeCheck {

	private static int checks;
	private static int[] state;

	private RuntimeCheck() {
	}

	/** Counts one more hash computed. */
	public static void check() {
		checks++;
	}

	/** Records the state array. */
	public static void init(final int[] value) {
		state = value;
	}
}
