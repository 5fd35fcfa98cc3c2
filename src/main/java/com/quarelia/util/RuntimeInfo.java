package com.quarelia.util;

import java.awt.GraphicsEnvironment;

/**
 * What is known of the runtime that the program runs in: its system properties, and whether the checks made
 * at start may show dialogs.
 */
public final class RuntimeInfo {

	/** Set once a check has shown a blocking message. */
	private static volatile boolean blocked;

	/** Set while a message of a check is shown, so that no other is. */
	private static volatile boolean suppressed;

	private RuntimeInfo() {
	}

	/**
	 * Answers the system property of the runtime, such as its version or the name of the system.
	 */
	public static String getInfo(final String key) {
		return key == null || key.isEmpty() ? null : System.getProperty(key);
	}

	public static void setBlocked(final boolean value) {
		blocked = value;
	}

	public static void setSuppressed(final boolean value) {
		suppressed = value;
	}

	public static boolean isDisabled() {
		return suppressed;
	}

	/**
	 * Answers whether no message of a check is to be shown now: there is no display, or one is shown.
	 */
	public static boolean isReady() {
		return GraphicsEnvironment.isHeadless() || suppressed;
	}

	/**
	 * Answers whether a check may show a dialog: there is a display, and no message has blocked the start.
	 */
	public static boolean isRunnable() {
		return !GraphicsEnvironment.isHeadless() && !blocked;
	}
}
