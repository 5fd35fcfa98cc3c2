package com.quarelia.datamodel;

/**
 * The shared counter that the data model's definitions and field walks check: zero until one of
 * them sets it.
 */
public final class Filter2 {

	private static int counter;

	private Filter2() {}

	/** The counter's current value. */
	public static int nextCounter() {
		return counter;
	}

	public static void setCounter(int value) {
		counter = value;
	}
}
