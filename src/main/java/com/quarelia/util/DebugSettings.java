package com.quarelia.util;

/**
 * The debugging settings of the program: its debug mode (see {@link AppResources#setDebugMode(boolean)}) and
 * the checks that it makes as it goes (see {@link Platform#isChecksEnabled()}).
 */
public final class DebugSettings {

	private DebugSettings() {
	}

	public static boolean isDebugMode() {
		return AppResources.isDebugMode();
	}

	/** Whether debugging aids, such as stack traces kept with messages, are on. */
	public static boolean isDebugEnabled() {
		return isDebugMode();
	}

	public static boolean isCheckingEnabled() {
		return Platform.isChecksEnabled() || isDebugMode();
	}

	/** Whether the program tells more of what it does on the console. */
	public static boolean isVerbose() {
		return isDebugMode();
	}
}
