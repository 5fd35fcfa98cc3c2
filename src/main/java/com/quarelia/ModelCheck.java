package com.quarelia;

/**
 * The checks that a model of an AI provider can be put through.
 */
public enum ModelCheck {
	SYSTEM_ONE;

	private static volatile boolean contracted = false;

	/** Whether the checks are cut short: they stop after the first model. */
	public static boolean check() {
		return contracted;
	}

	public static void setContracted(boolean value) {
		contracted = value;
	}
}
