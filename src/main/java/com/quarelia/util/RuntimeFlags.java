package com.quarelia.util;

/**
 * The run-time flags that the loops of the codecs, streams and image helpers test.
 * None is set unless a caller sets it.
 */
public final class RuntimeFlags {

	private static volatile int primary;

	private static volatile int secondary;

	private static volatile String flag;

	private static volatile int[] flags;

	private static volatile boolean disabled;

	private RuntimeFlags() {
	}

	public static int primary() {
		return primary;
	}

	public static int secondary() {
		return secondary;
	}

	public static void setSecondary(final int value) {
		secondary = value;
	}

	public static String getFlag() {
		return flag;
	}

	public static void set(final String value) {
		flag = value;
	}

	public static int[] get() {
		return flags;
	}

	public static void set(final int[] value) {
		flags = value;
	}

	public static int[] getFlags() {
		return flags;
	}

	public static boolean isEnabled() {
		return !disabled;
	}

	public static boolean isDisabled() {
		return disabled;
	}

	/** Whether the debug checks run (the same flag as {@link #isEnabled()}). */
	public static boolean isCheckEnabled() {
		return isEnabled();
	}

	/** Whether this is a run with the debug checks on (as {@link #isCheckEnabled()}). */
	public static boolean isDebugBuild() {
		return isCheckEnabled();
	}
	/** Whether this is a run with the debug checks on, as {@link #isDebugBuild()}. */
	public static boolean isDebug() {
		return isDebugBuild();
	}

	/** Whether the debug checks' reports are held back: only while the flags are disabled. */
	public static boolean isSuppressed() {
		return isDisabled();
	}

	/** Whether the licence gives this run no web server: true until a licence that allows the web app is loaded. */
	public static boolean isWebServerUnavailable() {
		return !com.quarelia.Licence.instance.canUseWebApp();
	}

	/** Whether the licence holds the web server back: true until a licence with full access (no upgrade due) is loaded. */
	public static boolean isWebServerRestricted() {
		return !com.quarelia.Licence.instance.allowsFullAccess();
	}
}
