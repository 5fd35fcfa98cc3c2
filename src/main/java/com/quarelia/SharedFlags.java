package com.quarelia;

/**
 * Control-flow marker that SortedEntryIndex reads; nothing sets it, so the normal path runs.
 */
final class SharedFlags {

	private static String[] flags;

	private SharedFlags() {
	}

	static String[] getFlags() {
		return flags;
	}
}
