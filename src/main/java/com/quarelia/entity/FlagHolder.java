package com.quarelia.entity;

/**
 * Holds the marker flag that the result beans of the server read; while it is 0 they take their plain path.
 */
final class FlagHolder {

	private static int flag;

	private FlagHolder() {
	}

	static int getFlag() {
		return flag;
	}

	/** The shared flag table that the workflow API docs test and install; none until one is set. */
	private static String[] flags;

	static String[] getFlags() {
		return flags;
	}

	static void setFlags(String[] flags) {
		FlagHolder.flags = flags;
	}
}
