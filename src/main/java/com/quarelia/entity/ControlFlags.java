package com.quarelia.entity;

/**
 * The control flags that the permission builders of the server read and set.
 */
final class ControlFlags {

	private static int[] flags;

	private ControlFlags() {
	}

	static int[] get() {
		return flags;
	}

	static void set(final int[] values) {
		flags = values;
	}

	/** The flags as a handler reads them when it starts (as {@link #get()}). */
	static int[] enter() {
		return flags;
	}

	/** Sets the flags (as {@link #set(int[])}). */
	static void mark(final int[] values) {
		flags = values;
	}
}
