package com.quarelia.util;

import com.quarelia.RuntimeEnv;

/**
 * Switches that are set when the program starts (as system properties), the marker flags that the numeric routines
 * read, and the plain math functions that those routines call.
 * <p>
 * The markers hold the values that keep their users on the plain path: {@link #isEnabled()} is true and
 * {@link #isDisabled()} false, so the series run through all their terms and the iterations until they converge.
 */
public class Flags {

	private static int[] flags;

	/**
	 * Whether the named switch is set to true. A switch that is unset, or whose name is null, is off.
	 */
	public static boolean isSet(final String name) {
		return RuntimeEnv.getBooleanProperty(name, false);
	}

	/**
	 * Whether the named switch is set to true; the default where it is unset (or the name is null).
	 */
	public static boolean getFlag(final String name, final boolean defaultValue) {
		return RuntimeEnv.getBooleanProperty(name, defaultValue);
	}

	public static boolean isEnabled() {
		return true;
	}

	public static boolean isDisabled() {
		return false;
	}

	public static int[] getFlags() {
		return flags;
	}

	public static void setFlags(final int[] value) {
		flags = value;
	}

	// Math

	/** The size of the number, without its sign. */
	public static double magnitude(final double x) {
		return Math.abs(x);
	}

	public static double abs(final double x) {
		return Math.abs(x);
	}

	public static double exp(final double x) {
		return Math.exp(x);
	}

	public static double floor(final double x) {
		return Math.floor(x);
	}

	public static double log(final double x) {
		return Math.log(x);
	}

	public static double log1p(final double x) {
		return Math.log1p(x);
	}

	public static double pow(final double x, final double y) {
		return Math.pow(x, y);
	}

	public static double rint(final double x) {
		return Math.rint(x);
	}

	public static double sin(final double x) {
		return Math.sin(x);
	}

	public static double sqrt(final double x) {
		return Math.sqrt(x);
	}
}
