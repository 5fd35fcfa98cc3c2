package com.quarelia.datamodel;

/**
 * The run-time state flag that the text analysis options test while they hash and copy ({@link #isEnabled()} and
 * {@link #getState()} give the same flag). None is set unless a caller sets it.
 */
public final class DataManagerState {

	private static volatile boolean state;

	private DataManagerState() {
	}

	/** Whether the flag is set: the same as {@link #getState()}. */
	public static boolean isEnabled() {
		return state;
	}

	public static boolean getState() {
		return state;
	}

	public static void setState(boolean state) {
		DataManagerState.state = state;
	}
}
