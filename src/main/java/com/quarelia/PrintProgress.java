package com.quarelia;

/**
 * The progress counters of printing: the stage that a print has reached, and the count of
 * prints that were started.
 */
public class PrintProgress {

	private static int primary;

	private static int secondary;

	public static int primaryValue() {
		return primary;
	}

	public static int secondaryValue() {
		return secondary;
	}

	public static void update(int value) {
		secondary = value;
	}
}
