package com.quarelia.dm._legacy;

/**
 * Whether the legacy sources check their connections as they go (ExternalDbSource reads it before it connects);
 * normally not.
 */
public final class LegacyAssertions {

	private static volatile boolean enabled;

	private LegacyAssertions() {
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean value) {
		enabled = value;
	}
}
