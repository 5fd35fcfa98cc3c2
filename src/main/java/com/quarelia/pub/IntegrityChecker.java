package com.quarelia.pub;

/**
 * A flag table slot that a class sets while it runs and its readers test for null. It starts empty (null), which
 * keeps its readers on their plain path.
 */
public final class IntegrityChecker {

	private static int[] flags;

	private IntegrityChecker() {
	}

	public static int[] getFlags() {
		return flags;
	}

	public static void setFlags(final int[] value) {
		flags = value;
	}
}
