package com.quarelia;

/**
 * Holds the shared flag that the generated guard checks of this package read and set; off until set.
 */
public class FlagState {

	private static boolean enabled;

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean enabled) {
		FlagState.enabled = enabled;
	}
}
