package com.quarelia.util;

/**
 * Guards the overriding of cached feature values ({@link FeatureState#setCachedValue(Boolean)}): closed unless a
 * test's own call opens it.
 */
public final class OverrideGuard {

	private static volatile boolean allowed = false;

	private OverrideGuard() {
	}

	public static boolean isAllowed() {
		return allowed;
	}

	/** Opens or closes the guard; only tests call it. */
	public static void allow(boolean allow) {
		allowed = allow;
	}
}
