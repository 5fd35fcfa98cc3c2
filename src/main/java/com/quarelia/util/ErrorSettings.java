package com.quarelia.util;

/**
 * Whether errors are shown to the user in dialogs, and whether they are reported in detail for debugging.
 */
public final class ErrorSettings {

	private static volatile boolean enabled = !Boolean.getBoolean("com.quarelia.noErrorDialogs");

	private static volatile boolean debug = Boolean.getBoolean("com.quarelia.debugErrors");

	private ErrorSettings() {
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(final boolean value) {
		enabled = value;
	}

	public static boolean isDebug() {
		return debug;
	}

	public static void setDebug(final boolean value) {
		debug = value;
	}

	/**
	 * Notes the event in the log where errors are reported in detail.
	 */
	public static void record(final String event) {
		if (debug) {
			ErrorReporter2.debug(event);
		}
	}
}
