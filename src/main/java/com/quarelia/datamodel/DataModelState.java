package com.quarelia.datamodel;

/**
 * The run-time mode that the reader options builder tests: 0 (the normal mode) unless a caller sets another.
 */
public final class DataModelState {

	private static volatile int mode;

	private DataModelState() {
	}

	public static int getMode() {
		return mode;
	}

	public static void setMode(int mode) {
		DataModelState.mode = mode;
	}
}
