package com.quarelia.util;

/**
 * The shared error mode: a counter that request handlers read and advance.
 */
public final class ErrorMode {

	private static int mode;

	private ErrorMode() {
	}

	public static int getMode() {
		return mode;
	}

	public static void setMode(final int value) {
		mode = value;
	}
}
