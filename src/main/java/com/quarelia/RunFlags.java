package com.quarelia;

/**
 * Where the value of an app parameter is stored: with the project, with the system, or for every project
 * of the server.
 */
public enum RunFlags {
	PROJECT,
	SYSTEM,
	SERVER_WIDE;

	private static volatile int baseline = 0;

	/** The count of the changes of the stored parameters, as last saved. */
	public static int baseline() {
		return baseline;
	}

	public static void setBaseline(int value) {
		baseline = value;
	}

	/** The count of the changes of the stored parameters now. */
	public static int snapshot() {
		return baseline;
	}

	public static int getFlags() {
		return baseline;
	}
}
