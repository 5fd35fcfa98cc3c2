package com.quarelia;

/**
 * The shared marker table of the themed check boxes; unset until a caller stores one.
 */
public final class ThemeDefaults {

	private static String[] defaults;

	private ThemeDefaults() {
	}

	public static String[] getDefaults() {
		return defaults;
	}
}
