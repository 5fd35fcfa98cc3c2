package com.quarelia.util;

/**
 * The shared argument table that the menu items test when they are built: null until it is set.
 */
public final class ArgumentLoader {

	private static String[] args;

	private ArgumentLoader() {
	}

	/** The table as it was set, or null. */
	public static String[] loadArgs() {
		return args;
	}

	public static void setArgs(final String[] value) {
		args = value;
	}
}
