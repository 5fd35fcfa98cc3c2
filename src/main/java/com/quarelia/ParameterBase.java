package com.quarelia;

/**
 * The base of the parameters of a filter, and the mode in which their drop-downs are filled.
 */
public abstract class ParameterBase {

	private static volatile int mode = 0;

	private static volatile int level = 0;

	public static int getMode() {
		return mode;
	}

	public static void setMode(int value) {
		mode = value;
	}

	public static int getLevel() {
		return level;
	}

	public static void setLevel(int value) {
		level = value;
	}
}
