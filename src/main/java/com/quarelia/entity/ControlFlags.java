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
}
