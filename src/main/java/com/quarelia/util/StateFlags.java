package com.quarelia.util;

/**
 * The run-time state flag that the block reconfiguration request tests while it hashes and copies ({@link #isEnabled()}
 * and {@link #isActive()} give the same flag). None is set unless a caller sets it.
 */
public final class StateFlags {

	private static volatile boolean enabled;

	private StateFlags() {
	}

	public static boolean isEnabled() {
		return enabled;
	}

	/** Whether the flag is set: the same as {@link #isEnabled()}. */
	public static boolean isActive() {
		return enabled;
	}

	/** The shared flag table: the same table as {@link com.quarelia.StateFlags#getFlags()}. */
	public static int[] getFlags() {
		return com.quarelia.StateFlags.getFlags();
	}

	public static void setEnabled(boolean enabled) {
		StateFlags.enabled = enabled;
	}
}
