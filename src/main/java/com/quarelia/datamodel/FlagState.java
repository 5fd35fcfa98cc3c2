package com.quarelia.datamodel;

/**
 * Holds the state array that the legacy workflow converter ({@link BlockConverter2}) reads before its loops and sets
 * after a conversion; it starts as that set state, so the loops run through.
 */
public final class FlagState {

	private static int[] state = new int[3];

	private FlagState() {
	}

	public static int[] get() {
		return state;
	}

	public static void set(final int[] value) {
		state = value;
	}
}
