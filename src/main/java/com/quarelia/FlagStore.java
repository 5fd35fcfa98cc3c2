package com.quarelia;

/**
 * Holds the run-time flag table that the classes of this package read and set while they run: unset (null) until
 * one of them sets it.
 */
public final class FlagStore {

	private static int[] flags;

	private FlagStore() {
	}

	public static int[] getFlags() {
		return flags;
	}

	public static void setFlags(final int[] table) {
		FlagStore.flags = table;
	}
}
