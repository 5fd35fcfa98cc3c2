package com.quarelia.datamodel;

/**
 * The run-time flag that the filter options test while they hash and copy: set in test mode, and turned over by a copy
 * made while no bean registry is installed. None is set unless a caller sets it.
 */
public final class TestModeState {

	private static volatile boolean enabled;

	private TestModeState() {
	}

	/** Whether the flag is set. */
	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean enabled) {
		TestModeState.enabled = enabled;
	}
}
