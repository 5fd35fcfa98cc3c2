package com.quarelia.queryapi;

/**
 * The markers that the query normalisers read: primary is set and secondary is not, the path on which every
 * grouping and measure is normalised.
 */
final class ControlFlags {

	private static boolean primary = true;

	private static boolean secondary;

	private ControlFlags() {
	}

	static boolean isPrimary() {
		return primary;
	}

	static boolean isSecondary() {
		return secondary;
	}

	static void setSecondary(final boolean value) {
		secondary = value;
	}
}
