package com.quarelia;

/**
 * Where the query of a device reference was read from.
 */
public enum ReadFlags {
	DEFAULT,
	SELECTION,
	USER;

	private static volatile boolean byReference = false;

	/** Whether queries are read through their references. */
	public static boolean getFlag() {
		return byReference;
	}

	public static void setFlag(boolean value) {
		byReference = value;
	}

	public static boolean isSet() {
		return byReference;
	}
}
