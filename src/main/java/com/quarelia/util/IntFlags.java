package com.quarelia.util;

/**
 * The run-time flags that the connection manager tests around its connects: none until a caller sets them.
 */
public final class IntFlags {

	private static volatile int[] flags;

	private IntFlags() {
	}

	/** The flags, or null where none are set. */
	public static int[] getFlags() {
		return flags;
	}

	public static void setFlags(int[] flags) {
		IntFlags.flags = flags;
	}
}
