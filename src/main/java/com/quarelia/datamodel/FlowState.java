/*
 * Static holders read without locking: one int, reached under three getter names with one setter,
 * plus a flag array and a name array that nothing here sets.
 */
package com.quarelia.datamodel;

/** Shared state that readers and parsers consult; all unset until set. */
public final class FlowState {

	private static volatile int value;

	private static volatile int[] flags;

	private static volatile String[] names;

	private FlowState() {
	}

	public static int current() {
		return value;
	}

	public static int getValue() {
		return value;
	}

	public static void setValue(final int newValue) {
		value = newValue;
	}

	public static int getLevel() {
		return value;
	}

	public static int[] get() {
		return flags;
	}

	public static String[] getFlags() {
		return names;
	}
}
