package com.quarelia.util;

/**
 * The run-time flag that the collation reader's skipping loop tests: when set, the loop stops after one more read.
 * None is set unless a caller sets it.
 */
public final class ExecutionFlags {

	private static volatile boolean enabled;

	private ExecutionFlags() {
	}

	/** Whether the flag is set (normally not). */
	public static boolean isEnabled() {
		return enabled;
	}
}
