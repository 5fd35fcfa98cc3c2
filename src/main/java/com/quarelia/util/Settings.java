package com.quarelia.util;

/**
 * The switch that {@link com.quarelia.datamodel.Count#capped()} tests: when set, a count keeps its value (zero becomes
 * the default); when not, a count is raised to the default. Not set unless a caller sets it.
 */
public final class Settings {

	private static volatile boolean enabled;

	private Settings() {
	}

	public static boolean isEnabled() {
		return enabled;
	}
}
