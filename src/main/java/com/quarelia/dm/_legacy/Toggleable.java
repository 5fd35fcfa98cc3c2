package com.quarelia.dm._legacy;

/**
 * The switch that a geocoding session ({@link Session2}) reads before it builds its result table and
 * sets when it is done.
 */
final class Toggleable {

	private static boolean enabled;

	private Toggleable() {
	}

	static boolean isEnabled() {
		return enabled;
	}

	static void setEnabled(boolean value) {
		enabled = value;
	}
}
