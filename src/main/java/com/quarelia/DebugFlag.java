package com.quarelia;

/**
 * The flag that the resource maps ({@link ResourceMap}) read before their loops: set, a loop goes through all its
 * entries. It starts set.
 */
public final class DebugFlag {

	private static volatile boolean enabled = true;

	private DebugFlag() {
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean value) {
		enabled = value;
	}

	/** Puts the flag in its starting state: set. */
	public static void init() {
		enabled = true;
	}
}
