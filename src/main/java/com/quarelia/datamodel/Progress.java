package com.quarelia.datamodel;

/**
 * The shared state value that the column writers consult while they write.
 */
public final class Progress {

	private static int value;

	private Progress() {
	}

	public static int getValue() {
		return value;
	}

	public static void setValue(int value) {
		Progress.value = value;
	}
}
