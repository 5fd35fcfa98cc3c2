package com.quarelia.datamodel;

/**
 * The run-time flags that the SPARQL options test while they hash and copy: none until a caller sets them.
 */
public final class IntFlags {

	private static volatile int[] flags;

	private IntFlags() {
	}

	/** The flags, or null where none are set. */
	public static int[] get() {
		return flags;
	}

	public static void set(int[] flags) {
		IntFlags.flags = flags;
	}
}
