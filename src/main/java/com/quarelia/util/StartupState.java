package com.quarelia.util;

/**
 * Whether the program has finished starting: set once, when the start is done.
 */
public final class StartupState {

	private static volatile boolean initialized;

	private StartupState() {
	}

	/** Marks the start as done. */
	public static void setInitialized() {
		initialized = true;
	}

	/** Whether the start is still going on. */
	public static boolean isUninitialized() {
		return !initialized;
	}
}
