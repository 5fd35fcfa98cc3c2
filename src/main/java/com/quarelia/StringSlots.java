package com.quarelia;

/**
 * A shared table of string slots that some beans read while they copy themselves; unset until set.
 */
public final class StringSlots {

	private static String[] slots;

	private StringSlots() {
	}

	public static String[] get() {
		return slots;
	}

	public static void set(String[] values) {
		slots = values;
	}
}
