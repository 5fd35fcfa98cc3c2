package com.quarelia.util;

/**
 * The control flags that the loops of the util classes read (the task queue, the checksum, the deferred lock and
 * the decoder): set from the start, so that each loop runs through all its items.
 */
final class ControlFlags {

	private static final String[] flags = new String[0];

	private static final int iteration = 1;

	private static final boolean enabled = true;

	private ControlFlags() {
	}

	public static String[] current() {
		return flags;
	}

	public static String[] getFlags() {
		return flags;
	}

	public static int iterationFlag() {
		return iteration;
	}

	public static boolean isEnabled() {
		return enabled;
	}
}
